package cn.com.sellato.webservice;

import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.bean.MonitorData;
import cn.com.sellato.rmiInterface.MonitorServiceInterface;
import cn.com.sellato.servlet.ContextUtil;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Web-side client of the "monitor" RMI service: live UPS data and the area map. It counts the
 * calls that failed one after another; getExceptionCount asks the service once and reports 0 while
 * it answers.
 */
public class MonitorService {

	private static final MonitorServiceInterface rmi = ContextUtil.getMonitorRMI();

	private static volatile int exceptionCount;

	public MonitorData getMonitorData(String portName) throws RemoteException {
		try {
			MonitorData data = rmi.getMonitorData(portName);
			exceptionCount = 0;
			return data;
		} catch (RemoteException e) {
			exceptionCount++;
			throw e;
		}
	}

	public List<Area> getAreaMonitor() throws RemoteException {
		return rmi.getAreaMonitor();
	}

	public void updateAreaXY(String deviceId, int x, int y) throws RemoteException {
		rmi.updateAreaXY(deviceId, x, y);
	}

	/**
	 * 0 when the monitor's service answers now, else the number of failed calls in a row
	 */
	public static int getExceptionCount() {
		try {
			new MonitorService().getMonitorData("");
		} catch (RemoteException e) {
			// counted by getMonitorData
		}
		return exceptionCount;
	}
}
