/*
 * A static field shared by every caller marks a pending battery test; each end call reports a
 * fixed event code through EventsHandler only when a test is pending, then clears it.
 */
package cn.com.sellato.work;

import cn.com.sellato.exception.EventsHandler;

public class BatteryTestEndHandler {
	/**
	 * Only whether this is null is read; the stored text itself is never passed on.
	 */
	private static String batteryTestEvent = null;

	public BatteryTestEndHandler() {
	}

	public static void putBatteryTestEvent(String event) {
		batteryTestEvent = event;
	}

	public static void endEvent(String port_name, String ptid) {
		if (batteryTestEvent != null) {
			EventsHandler.handleEvent(port_name, "4011", ptid, false);
		}
		batteryTestEvent = null;
	}

	/** The same, with the device id (serial number) in the event. */
	public static void endEvent(String port_name, String ptid, String deviceId) {
		if (batteryTestEvent != null) {
			EventsHandler.handleEvent(port_name, "4011", ptid, deviceId, false);
		}
		batteryTestEvent = null;
	}

	public static void clearTest() {
		batteryTestEvent = null;
	}

	/**
	 * When both flags are true, isc wins; when neither is true, nothing is reported, but the
	 * pending test is still cleared.
	 */
	public static void endEvent(String port_name, String ptid, boolean isc, boolean isr) {
		if (batteryTestEvent != null) {
			if (isc) {
				EventsHandler.handleEvent(port_name, "4003", ptid, false);
			} else if (isr) {
				EventsHandler.handleEvent(port_name, "4002", ptid, false);
			}
		}
		batteryTestEvent = null;
	}
}
