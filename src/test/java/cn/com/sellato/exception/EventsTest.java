/*
 * Drives EventsHandler, FaultHandler, BatteryTestEndHandler and a USB monitor processor, then
 * checks which event ids land in the EVENT table for each device, in recordId order.
 * MonitorFolder.open prepares the working folder and settings for each test. The @AfterEach closes
 * it and the Ups, clears the marker property and resets the shutdown object, so no test sees
 * another's state.
 */
package cn.com.sellato.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.communicate.MonitorFolder;
import cn.com.sellato.communicate.USBHandler;
import cn.com.sellato.data.tools.DBConnection;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.monitor.MonitorProcesserManager;
import cn.com.sellato.work.BatteryTestEndHandler;
import cn.com.sellato.work.SystemShutdown;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Ups;
import usb.USBCommEx;

/** Events, faults, battery-test ends and the shutdown of this computer (as far as the USB library's marker). */
class EventsTest {
	@TempDir
	Path dir;
	private Ups ups;

	@AfterEach
	void stop() {
		MonitorFolder.close();
		if (ups != null) {
			ups.close();
		}
		System.clearProperty("usbdevice.marker");
		SystemShutdown.setShutdownObj(null);
	}

	private static List<String> events(String device) {
		return DBConnection.query(String.class, "SELECT eventId FROM EVENT WHERE devicePortName = ? ORDER BY recordId",
				device);
	}

	@Test
	void lowBatteryRunsTheProgramAndShutsDownAndMainsClearsTheEvents() throws Exception {
		Path program = dir.resolve("program.sh");
		Path ran = dir.resolve("ran.txt");
		Path marker = dir.resolve("power.log");
		// A script that only writes ran.txt, configured as the program to run, so the test can
		// tell whether it ran.
		Files.writeString(program, "#!/bin/sh\necho ran > " + ran + "\n");
		// Shutdown on low battery only, not merely on battery mode, with a delay setting of 2.
		MonitorFolder.open(dir, "Shutdownconfigure.batModeShutdown", "false", "Shutdownconfigure.lowBatShutdown", "true",
				"Shutdownconfigure.lowBatShutdownUPS", "0", "Shutdownconfigure.shutdownTime", "2",
				"Shutdownconfigure.excuteProgram", program.toString());
		// File where the USB library writes its power command, checked for "poweroff" below.
		System.setProperty("usbdevice.marker", marker.toString());
		ups = new Ups("P39");
		String device = "USB" + ups.openTcp(0);
		USBCommEx usb = new USBCommEx();
		SystemShutdown.setShutdownObj(usb);
		// The device name carries a "USB" prefix; the handler is given the name without it.
		MonitorProcessor processor = MonitorProcesserManager.getMonitorProcesser(new USBHandler(usb, device.substring(3)));
		processor.queryWorkInfo(); // the first poll only records the state
		ups.mode("battery");
		processor.queryWorkInfo();
		ups.mode("low");
		processor.queryWorkInfo();
		assertEquals(List.of("1001", "7001", "4001"), events(device));
		assertTrue(MonitorFolder.await(() -> Files.exists(ran)));
		// The script must become runnable without others gaining write permission.
		assertFalse(Files.getPosixFilePermissions(program).contains(PosixFilePermission.OTHERS_WRITE)); // made runnable only
		assertEquals("poweroff\n", Files.readString(marker));
		// The UPS receives a single off command carrying the delay of 2 as two digits.
		assertEquals(List.of("S02"), ups.offCommands());
		ups.mode("line");
		processor.queryWorkInfo();
		assertTrue(ups.log().contains("CS"));
		ups.mode("battery");
		processor.queryWorkInfo();
		// Back on line, CS reaches the UPS and 1002 is recorded; going on battery again records
		// 1001 again.
		assertEquals(List.of("1001", "7001", "4001", "1002", "1001"), events(device));
	}

	@Test
	void aLastingEventActsOnceUntilRemovedANoticeEveryTime() throws Exception {
		MonitorFolder.open(dir);
		EventsHandler.putEvent("ttyS7", "1001");
		// 1001 is already held active for this device, so this call records nothing until
		// removeEvent clears it.
		EventsHandler.handleEvent("ttyS7", "1001", "P39", "sn", true);
		EventsHandler.removeEvent("ttyS7", "1001");
		EventsHandler.handleEvent("ttyS7", "1001", "P39", "sn", true);
		EventsHandler.handleEvent("ttyS7", "1001", "P39", "sn", true);
		// Calls with false are recorded each time, while 1002 stays unrecorded once its
		// recordMethod is off.
		EventsHandler.handleEvent("ttyS7", "6002", "P39", false);
		EventsHandler.handleEvent("ttyS7", "6002", "P39", false);
		DBConnection.update("UPDATE EVENTCONFIG SET recordMethod = FALSE WHERE eventId = '1002'");
		EventsHandler.handleEvent("ttyS7", "1002", "P39", "sn", true);
		assertEquals(List.of("1001", "6002", "6002"), events("ttyS7"));
	}

	@Test
	void faultCodesAndBatteryTestEndsBecomeEvents() throws Exception {
		MonitorFolder.open(dir);
		FaultHandler.doFaultEventP39("1A", "ttyS8", "P39", "module1");
		// A fault that is still active is not recorded twice, and unknown code 99 and an end with
		// no started test record nothing.
		FaultHandler.doFaultEventP39("1A", "ttyS8", "P39", "module1"); // still active
		FaultHandler.removeFaultEvent("ttyS8");
		FaultHandler.doFaultEventP74("25", "ttyS8", "P74", "sn74", false);
		FaultHandler.doFaultEventP74("99", "ttyS8", "P74", "sn74", false); // no such code
		BatteryTestEndHandler.endEvent("ttyS8", "P39", "sn"); // no test was started
		// The passing test is ended first and the failing one second, matching 4003 then 4002 in
		// the expected list.
		for (boolean succeeded : new boolean[] { true, false }) {
			BatteryTestEndHandler.putBatteryTestEvent("test");
			BatteryTestEndHandler.endEvent("ttyS8", "P39", succeeded, !succeeded);
		}
		BatteryTestEndHandler.putBatteryTestEvent("test");
		BatteryTestEndHandler.endEvent("ttyS8", "PMV", "sn");
		assertEquals(List.of("3036", "3043", "4003", "4002", "4011"), events("ttyS8"));
		// Fault events store the module name or serial passed in as their sn.
		assertEquals(List.of("module1", "sn74"), DBConnection.query(String.class,
				"SELECT sn FROM EVENT WHERE devicePortName = 'ttyS8' AND eventId LIKE '30%' ORDER BY recordId"));
	}
}
