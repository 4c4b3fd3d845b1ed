package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.monitor.MonitorProcessor;

/** The UPS plans (power, tests, wake-ups) of the monitor. */
public class UpsScheduler extends Thread {

	/** The processor of a local port or of an SNMP card's address; null if none. */
	public static MonitorProcessor getProcesser(String portName) {
		MonitorProcessor processor = CommConnector.getInstance().getCommProcesser(portName);
		return processor != null ? processor : CommConnector.getInstance().getSNMPProcessers(portName);
	}
}
