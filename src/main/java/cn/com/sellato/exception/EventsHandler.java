package cn.com.sellato.exception;

import cn.com.selberel.socket.SystemTrayUDPClient;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.dao.ComputerDao;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.data.dao.EventDao;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.ScriptUtil;
import cn.com.sellato.utilities.SendEventsUtil;
import cn.com.sellato.utilities.ShutdownUtil;
import cn.com.sellato.utilities.UpsShutdownUtil;
import cn.com.sellato.utilities.WakeupUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * The events the monitor raises, per device (its port name, an SNMP card's IP, or "host").
 * <p>
 * A condition that lasts is raised with isStore true on every poll while it holds: it acts only
 * when it is not active yet for the device, and then stays active until removeEvent clears it, so
 * its next occurrence acts again. putEvent marks an event active without acting (the state found
 * at the first poll). A notice (isStore false) acts every time.
 * <p>
 * Acting follows the event's setting (EventConfigDao): recordMethod stores it in the event log,
 * warningMethod shows it in the tray, and the mail addresses and mobile numbers it selects get it
 * through SendEventsUtil. For a UPS's event, the computers it powers (their device list holds its
 * number) are shut down (ShutdownUtil), run their script (ScriptUtil) or are woken up (WakeupUtils),
 * and the UPS is switched off after upsDelayTime minutes (UpsShutdownUtil), as the setting selects.
 */
public class EventsHandler {
	private static final Logger logger = Logger.getLogger(EventsHandler.class);
	private static final Map<String, Set<String>> activeEvents = new ConcurrentHashMap<String, Set<String>>();

	private static Set<String> active(String deviceName) {
		return activeEvents.computeIfAbsent(deviceName, name -> ConcurrentHashMap.newKeySet());
	}

	public static void putEvent(String deviceName, String eventCode) {
		active(deviceName).add(eventCode);
	}

	public static void removeEvent(String deviceName, String eventCode) {
		active(deviceName).remove(eventCode);
	}

	/** Forgets the active events of the device with that record number (a closed port). */
	public static void removeDeviceEvents(int deviceRecNo) {
		DeviceBean device = new DeviceDao().selectDeviceByNo(deviceRecNo);
		if (device != null) {
			activeEvents.remove(device.getPortName());
		}
	}

	/** The same for the device with that record number; the last flag is not used. */
	public static void handleEvent(int deviceRecNo, String eventCode, boolean isStore, boolean unused) {
		DeviceBean device = new DeviceDao().selectDeviceByNo(deviceRecNo);
		if (device != null) {
			handleEvent(device.getPortName(), eventCode, "", device.getDeviceId(), isStore);
		}
	}

	public static void handleEvent(String deviceName, String eventCode, String ptid, boolean isStore) {
		handleEvent(deviceName, eventCode, ptid, null, isStore);
	}

	/** deviceId: the UPS's (or module's) serial number, null when the caller has none. */
	public static void handleEvent(String deviceName, String eventCode, String ptid, String deviceId,
			boolean isStore) {
		if (isStore && !active(deviceName).add(eventCode)) {
			return;
		}
		try {
			if ("6002".equals(eventCode)) { // a UPS found: the device list (history, settings, computers) holds it
				new DeviceDao().addDevice(deviceName, ptid);
			}
			EletricEvent config = new EventConfigDao().getEventConfigById(eventCode);
			if (config == null) {
				logger.warn("event " + eventCode + " has no setting");
				return;
			}
			if (config.isRecordMethod()) {
				EventInfo event = new EventInfo();
				event.setEventId(eventCode);
				event.setSn(deviceId == null ? "" : deviceId);
				event.setDevicePortName(deviceName);
				event.setDeviceHostName(SystemEnv.getLocalHostName());
				event.setOccurTime(new Date());
				new EventDao().addEvent(event);
			}
			if (config.isWarningMethod()) {
				trayClient(deviceName, null, eventCode);
			}
			if (!config.getEmailStr().isEmpty() || !config.getMobileStr().isEmpty()) {
				new SendEventsUtil(deviceName, ptid, eventCode, config, PropertiesUtils.getGlobalConfig(),
						deviceId == null ? "" : deviceId).start();
			}
			DeviceBean device = new DeviceDao().selectDeviceByPortName(deviceName);
			if (device != null) {
				List<ComputerConfig> computers = new ArrayList<ComputerConfig>();
				for (ComputerConfig computer : new ComputerDao().selectAllComputer()) {
					if (computer.getDeviceList() != null && computer.getDeviceList().contains("" + device.getF_recno())) {
						computers.add(computer);
					}
				}
				if (config.isShutdownMethod()) {
					new ShutdownUtil(computers, config).start();
				}
				if (config.isScriptMethod()) {
					new ScriptUtil(computers).start();
				}
				if (config.isWakeupMethod()) {
					new WakeupUtils(computers).start();
				}
				if (config.isUpsShutdownMethod()) {
					new UpsShutdownUtil(config.getUpsDelayTime(), device.getF_recno()).start();
				}
			}
		} catch (RuntimeException e) {
			logger.error("event " + eventCode + " of " + deviceName + ": " + e.getMessage());
		}
	}

	/** Shows the message in the tray of this computer (UDP localhost:33654); level is not shown. */
	public static void trayClient(String caption, String level, String message) {
		try {
			SystemTrayUDPClient client = new SystemTrayUDPClient("localhost", 33654);
			client.displayMessage(caption, message);
			client.close();
		} catch (RuntimeException e) {
			logger.error("tray: " + e.getMessage());
		}
	}
}
