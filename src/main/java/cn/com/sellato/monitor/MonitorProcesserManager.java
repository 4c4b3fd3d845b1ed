package cn.com.sellato.monitor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;

/** Holds the registrations StartMain makes; CommConnector asks it for a device's processor. */
public class MonitorProcesserManager {
	private static MonitorAdpater adapter;

	public static void setMonitorAdpater(MonitorAdpater monitorAdpater) {
		adapter = monitorAdpater;
	}

	/** The processor for the device on the handler; null when nothing is registered or matches. */
	public static MonitorProcessor getMonitorProcesser(CommunicateHandlerInterface handler) {
		return adapter == null ? null : adapter.getMonitorProcesser(handler);
	}
}
