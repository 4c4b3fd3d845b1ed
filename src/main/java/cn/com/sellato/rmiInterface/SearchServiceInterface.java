package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.UpsInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Remote contract for finding UPSs on this host and on the LAN, bound as "search".
 */
public interface SearchServiceInterface extends Remote {

	/**
	 * Local network interfaces offered for the automatic search
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<String> getInterfaces() throws RemoteException;

	/**
	 * Device tree as XML: nested node elements with a label attribute
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public String getUpsTree() throws RemoteException;

	/**
	 * Base information of a UPS in the device tree
	 * 
	 * @param lanLabel
	 * @param computerLabel
	 * @param portName
	 * @return
	 * @throws RemoteException
	 */
	public UpsInfo getUpsInfo(String lanLabel, String computerLabel, String portName) throws RemoteException;

	/**
	 * Base information of a UPS of this host
	 * 
	 * @param portName
	 * @return
	 * @throws RemoteException
	 */
	public UpsInfo getUpsInfo(String portName) throws RemoteException;

	/**
	 * Search the hosts of an IP range
	 * 
	 * @param startIp
	 * @param endIp
	 * @return
	 * @throws RemoteException
	 */
	public String searchUps(String startIp, String endIp) throws RemoteException;

	/**
	 * Search the network of one interface
	 * 
	 * @param interfaces
	 * @return
	 * @throws RemoteException
	 */
	public String autoSearch(String interfaces) throws RemoteException;

	/**
	 * UPSs of this host as XML, for the host that searches
	 * 
	 * @param destIP
	 * @return
	 * @throws RemoteException
	 */
	public String getLocalUpsInfoXML(String destIP) throws RemoteException;
}
