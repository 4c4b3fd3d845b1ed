/*
 * Declares the remote calls that read recorded work data, events and EMD readings, and that delete
 * single records. Because it extends Remote, every method declares RemoteException, which callers
 * must handle.
 */
package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.WorkInfo;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Remote contract for the recorded data, events and EMD data, bound as "history". A device is
 * given by its record number (DeviceBean.f_recno).
 */
public interface HistoryServiceInterface extends Remote {

	public ArrayList<String> selectEmdIds() throws RemoteException;

	/**
	 * There are two overloads: one finds the columns by device number, the other by port name and
	 * protocol id.
	 */
	public HistoryMonitorColumns getMonitorColumns(int deviceId) throws RemoteException;

	public HistoryMonitorColumns getMonitorColumns(String portName, String ptId) throws RemoteException;

	public HistoryDataColumns getColumns(int deviceId) throws RemoteException;

	/**
	 * Both range queries take a start and end Date plus the device number.
	 */
	public ArrayList<WorkInfo> queryCommLogs(Date start, Date end, int deviceId) throws RemoteException;

	public ArrayList<EventInfo> queryPortEvents(Date start, Date end, int deviceId) throws RemoteException;

	/**
	 * Event counts per event type in two periods
	 */
	public ArrayList<EventStatis> queryPortEventStatis(Date start, Date end, Date startB, Date endB, int deviceId)
			throws RemoteException;

	/**
	 * EMD data is found by a string id, such as one from selectEmdIds, not by device number.
	 */
	public ArrayList<EmdData> selectEmdData(Date start, Date end, String emdId) throws RemoteException;

	public ArrayList<WorkInfo> queryWorkDayChart(Date day, int deviceId) throws RemoteException;

	public ArrayList<WorkInfo> queryWorkHourChart(Date day, int hour, int deviceId) throws RemoteException;

	public ArrayList<WorkInfo> queryWorkMonthChart(int year, int month, int deviceId) throws RemoteException;

	public ArrayList<WorkInfo> queryWorkYearChart(int year, int deviceId) throws RemoteException;

	/**
	 * Each of the three deletions takes one record id and returns a boolean.
	 */
	public boolean removeWorkData(int id) throws RemoteException;

	public boolean removeEvent(int id) throws RemoteException;

	public boolean deleteEmdData(int id) throws RemoteException;
}
