package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.GlobalConfig;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

/**
 * Remote contract for global settings. Only getGlobalConfig takes a hostId; each setter takes a
 * single value. Every setter is its own remote call, so changing several settings is not atomic:
 * if a later call throws RemoteException, the settings changed by earlier calls stay changed.
 * setDataBackupTime sends its Date by serialization when it goes through a stub, so later changes
 * to the caller's Date object do not reach the server.
 */
public interface GlobalServiceInterface extends Remote {
	/**
	 * Get global config
	 * 
	 * @param hostId
	 * @return global config info
	 * @throws RemoteException
	 */
	public GlobalConfig getGlobalConfig(String hostId) throws RemoteException;

	/**
	 * Set global temperature setting
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setTemperature(String value) throws RemoteException;

	/**
	 * Set global language setting
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setLanguage(String value) throws RemoteException;

	/**
	 * Set global date format setting
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setDateFormat(String value) throws RemoteException;

	/**
	 * Set global data analysis interval setting
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setDataAnalysisInterval(int value) throws RemoteException;

	/**
	 * Set global data record interval setting
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setDataRecordInterval(int value) throws RemoteException;

	/**
	 * Set global data repo record number
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setDataLimit(int value) throws RemoteException;

	/**
	 * Set global event repo record number
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setEventLimit(int value) throws RemoteException;

	/**
	 * Set global data back up interval date
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setDataBackupInterval(int value) throws RemoteException;

	/**
	 * Set global data back up time
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setDataBackupTime(Date value) throws RemoteException;

	/**
	 * Set global data back up path
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setDataBackupPath(String value) throws RemoteException;

	/**
	 * set SNMPscanintervaltime
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setSNMPscanintervaltime(int value) throws RemoteException;

	/**
	 * setPollintervaltimeofUPS
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setPollintervaltimeofUPS(int value) throws RemoteException;

	/**
	 * setNumberofUPSineachthread
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setNumberofUPSineachthread(int value) throws RemoteException;

	/**
	 * Read the global settings again from their store
	 * 
	 * @return global config info
	 * @throws RemoteException
	 */
	public GlobalConfig refreshGlobalConfig() throws RemoteException;

	/**
	 * Name of the web application (its context path and the path of its login cookie)
	 * 
	 * @throws RemoteException
	 */
	public String getServerName() throws RemoteException;

	/**
	 * Set global theme setting
	 * 
	 * @param value
	 * @throws RemoteException
	 */
	public String setTheme(String value) throws RemoteException;
}
