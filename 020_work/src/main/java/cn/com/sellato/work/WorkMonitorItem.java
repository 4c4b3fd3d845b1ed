package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.MonitorProcesser;

import org.apache.log4j.Logger;

/**
 * Pairs one monitor processer with a seconds counter, so the device is queried once per poll
 * interval and its records are dropped once the processer reports closed.
 */
class WorkMonitorItem {
	private MonitorProcesser processer;
	private int seepSeconds = 0;
	/**
	 * Read once when the class loads, so later config changes are not picked up.
	 */
	private static int pollInterval = Config.getPollintervaltimeofUPS();
	private final static Logger logger = Logger.getLogger(WorkMonitor.class);

	WorkMonitorItem(MonitorProcesser procesoo) {
		this.processer = procesoo;
	}

	public MonitorProcesser getProcesser() {
		return this.processer;
	}

	public void addSleepSeconds(int time) {
		if (processer != null) {
			// With pollInterval 5 and calls of 2, the count goes 2, 4, 6. At 6 it queries, and
			// then resets to 0, dropping the extra second.
			seepSeconds += time;
			// 检测不到设备时，删除相关信息
			if (processer.closed()) {
				// Cleanup repeats on every later call while the processer stays closed.
				CommConnector.getInstance().removeCommProcesser(
						processer.getDeviceName());
				CommConnector.getInstance().removeSnmpProcesser(
						processer.getDeviceName());
				EventsHandler.removeDeviceEvents(processer.getDeviceF_recno());
			} else {
				if (seepSeconds >= pollInterval) {
					processer.queryWorkInfo();
					seepSeconds = 0;
				}
			}
		}
	}

	public boolean isClose() {
		// A missing processer counts as closed.
		if (processer == null || processer.closed()) {
			return true;
		}
		return false;
	}

}
