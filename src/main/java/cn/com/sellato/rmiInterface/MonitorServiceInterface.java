package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.bean.MonitorData;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Remote contract for the live state of the monitored UPSs, bound as "monitor".
 */
public interface MonitorServiceInterface extends Remote {

	/**
	 * Live data of one port. An unknown or empty port gives a MonitorData whose protocolType is
	 * "", never null.
	 * 
	 * @param portName
	 * @return monitor data
	 * @throws RemoteException
	 */
	public MonitorData getMonitorData(String portName) throws RemoteException;

	/**
	 * Areas with their devices
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<Area> getAreaMonitor() throws RemoteException;

	/**
	 * Store the position of a device on its area picture
	 * 
	 * @param deviceId
	 * @param x
	 * @param y
	 * @throws RemoteException
	 */
	public void updateAreaXY(String deviceId, int x, int y) throws RemoteException;
}
