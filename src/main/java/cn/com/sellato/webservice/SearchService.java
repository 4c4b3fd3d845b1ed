/*
 * Passes each search request to the search RMI stub in one remote call and returns its answer
 * unchanged, letting any RemoteException reach the caller. The requests cover network interfaces,
 * the device tree, UPS base information, IP-range and automatic searches, and a remote host's UPS
 * XML.
 */
package cn.com.sellato.webservice;

import cn.com.sellato.data.bean.UpsInfo;
import cn.com.sellato.rmiInterface.SearchServiceInterface;
import cn.com.sellato.servlet.ContextUtil;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Web-side client of the "search" RMI service: device tree, UPS base information and the search
 * for UPSs on the LAN.
 */
public class SearchService {

	/**
	 * Fetched from ContextUtil once per instance and shared by all of its calls.
	 */
	private SearchServiceInterface rmi = ContextUtil.getSearchRMI();

	public List<String> getInterfaces() throws RemoteException {
		return rmi.getInterfaces();
	}

	public String getUpsTree() throws RemoteException {
		return rmi.getUpsTree();
	}

	public UpsInfo getUpsInfo(String lanLabel, String computerLabel, String portName) throws RemoteException {
		return rmi.getUpsInfo(lanLabel, computerLabel, portName);
	}

	public UpsInfo getUpsInfo(String portName) throws RemoteException {
		return rmi.getUpsInfo(portName);
	}

	public String searchUps(String startIp, String endIp) throws RemoteException {
		return rmi.searchUps(startIp, endIp);
	}

	public String autoSearch(String interfaces) throws RemoteException {
		return rmi.autoSearch(interfaces);
	}

	public String getLocalUpsInfoXML(String destIP) throws RemoteException {
		return rmi.getLocalUpsInfoXML(destIP);
	}
}
