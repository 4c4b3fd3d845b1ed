/*
 * Forwards the web layer's history requests to the history RMI stub and returns the stub's answers
 * unchanged: recorded device data, port events and their statistics, EMD data, and work charts by
 * hour, day, month and year. Each method makes one remote call. Most let a RemoteException reach
 * the caller, but getColumns and queryCommLogs print it and return null, so their callers must
 * check for null.
 */
package cn.com.sellato.webservice;

import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.rmiInterface.HistoryServiceInterface;
import cn.com.sellato.servlet.ContextUtil;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * Web-side client of the "history" RMI service: recorded data, events and EMD data.
 */
public class HistoryService {

	/**
	 * The stub is taken from ContextUtil once, when the instance is built, and every call of that
	 * instance reuses it.
	 */
	private HistoryServiceInterface rmi = ContextUtil.getHistoryRMI();

	public List<String> selectEmdIds() throws RemoteException {
		return rmi.selectEmdIds();
	}

	public HistoryMonitorColumns getMonitorColumns(int deviceId) throws RemoteException {
		return rmi.getMonitorColumns(deviceId);
	}

	public HistoryMonitorColumns getMonitorColumns(String portName, String ptId) throws RemoteException {
		return rmi.getMonitorColumns(portName, ptId);
	}

	/**
	 * columns of the history data table; null when the service does not answer
	 */
	public HistoryDataColumns getColumns(int deviceId) {
		try {
			return rmi.getColumns(deviceId);
		} catch (RemoteException e) {
			e.printStackTrace();
			// Null here stands for a failed call, so a caller cannot tell it apart from a null
			// answer of the service.
			return null;
		}
	}

	/**
	 * recorded data of a device; null when the service does not answer
	 */
	public List<WorkInfo> queryCommLogs(Date start, Date end, int deviceId) {
		try {
			return rmi.queryCommLogs(start, end, deviceId);
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<EventInfo> queryPortEvents(Date start, Date end, int deviceId) throws RemoteException {
		return rmi.queryPortEvents(start, end, deviceId);
	}

	public List<EventStatis> queryPortEventStatis(Date start, Date end, Date startB, Date endB, int deviceId)
			throws RemoteException {
		// Both date ranges go to the service in this order, start to end and then startB to endB;
		// how they are combined is up to the service.
		return rmi.queryPortEventStatis(start, end, startB, endB, deviceId);
	}

	public List<EmdData> selectEmdData(Date start, Date end, String emdId) throws RemoteException {
		return rmi.selectEmdData(start, end, emdId);
	}

	public List<WorkInfo> queryWorkDayChart(Date day, int deviceId) throws RemoteException {
		return rmi.queryWorkDayChart(day, deviceId);
	}

	public List<WorkInfo> queryWorkHourChart(Date day, int hour, int deviceId) throws RemoteException {
		return rmi.queryWorkHourChart(day, hour, deviceId);
	}

	public List<WorkInfo> queryWorkMonthChart(int year, int month, int deviceId) throws RemoteException {
		return rmi.queryWorkMonthChart(year, month, deviceId);
	}

	public List<WorkInfo> queryWorkYearChart(int year, int deviceId) throws RemoteException {
		return rmi.queryWorkYearChart(year, deviceId);
	}

	/**
	 * The id is passed through as given, and the boolean is the service's own result.
	 */
	public boolean removeWorkData(int id) throws RemoteException {
		return rmi.removeWorkData(id);
	}

	public boolean removeEvent(int id) throws RemoteException {
		return rmi.removeEvent(id);
	}

	public boolean deleteEmdData(int id) throws RemoteException {
		return rmi.deleteEmdData(id);
	}
}
