/*
 * Each test opens a fresh temporary folder and starts a device speaking one protocol on a serial
 * path or a TCP port, limiting the search to it through gnu.io.rxtx.SerialPorts and usbdevice.ids.
 * It then installs USBCommEx, runs autoSearchLocalcomms, fetches the processor by port name and
 * waits for its first poll. The tests cover five serial protocols, USB, Modbus with a switch to
 * battery, and a device that falls silent. After each test, stop closes all processors and the
 * device and clears the USB id setting.
 */
package cn.com.sellato.communicate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.tools.DBConnection;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.exception.UnsupportException;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.utilities.PropertiesUtils;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.Device;
import standin.ModbusUps;
import standin.Ups;
import usb.USBCommEx;

/** CommConnector finds the stand-in UPS, builds its processor and polls it, as the server does. */
class CommConnectorTest {
	@TempDir
	Path dir;
	/**
	 * Set by each test so stop can close whichever device it started.
	 */
	private Device ups;

	@AfterEach
	void stop() {
		MonitorFolder.close();
		ups.close();
		System.clearProperty("usbdevice.ids");
	}

	/** RXTX's lock file is named after the port: one name per test run on this machine. */
	private static String portName(String protocol) {
		return "tty" + protocol + ProcessHandle.current().pid();
	}

	/** Scans the serial ports (and no USB device); the processor found on the stand-in's port. */
	private MonitorProcessor connectSerial(String protocol) throws Exception {
		// Only "Modbus" needs its own device class; any other name goes to Ups as its protocol.
		ups = "Modbus".equals(protocol) ? new ModbusUps() : new Ups(protocol);
		String port = ups.openSerial("/tmp/ups/" + portName(protocol));
		System.setProperty("gnu.io.rxtx.SerialPorts", port);
		System.setProperty("usbdevice.ids", "");
		CommConnector.getInstance().setUsbDriver(new USBCommEx());
		CommConnector.getInstance().autoSearchLocalcomms();
		// Null when the search attached no processor to that port.
		return CommConnector.getInstance().getCommProcesser(portName(protocol));
	}

	private static void assertPolled(MonitorProcessor processor) throws InterruptedException {
		// The info object is fetched once and read while waiting, so the test depends on the
		// processor updating this same object; isFirst turns false after the first poll.
		WorkInfo info = processor.getWorkInfo();
		assertTrue(MonitorFolder.await(() -> !info.isFirst()));
		assertEquals("230.0", info.getInputVoltage());
		assertEquals("230.0", info.getOutputVoltage());
		assertEquals("015", info.getOutputLoadPercent());
		assertEquals(100, info.getBatteryCapacity());
		assertEquals("Line mode", info.getWorkMode());
	}

	/**
	 * Each row gives the protocol the device speaks and the simple name of the processor class
	 * expected for it.
	 */
	@ParameterizedTest
	@CsvSource({ "P39, P39Processor", "PMV, PMVProcessor", "PMV_H, PMV_HProcessor", "P74, P74Processor",
			"PMV_Simplify, PMV_SimplifyProcessor" })
	void findsTheSerialUpsAndPollsIt(String protocol, String processorClass) throws Exception {
		MonitorFolder.open(dir);
		MonitorProcessor processor = connectSerial(protocol);
		assertEquals(processorClass, processor.getClass().getSimpleName());
		assertEquals(protocol, processor.getProtocol().getProtocolID());
		assertPolled(processor);
		// The device's log shows that the processor sent it QPI.
		assertTrue(ups.log().contains("QPI"));
	}

	@Test
	void findsTheUsbUpsAndPollsIt() throws Exception {
		MonitorFolder.open(dir);
		ups = new Ups("P39");
		// The TCP id serves as the USB device id, so the search names the port "USB" followed by
		// it.
		int id = ups.openTcp(0);
		System.setProperty("usbdevice.ids", "" + id);
		System.setProperty("gnu.io.rxtx.SerialPorts", "");
		CommConnector.getInstance().setUsbDriver(new USBCommEx());
		CommConnector.getInstance().autoSearchLocalcomms();
		MonitorProcessor processor = CommConnector.getInstance().getCommProcesser("USB" + id);
		assertEquals("P39Processor", processor.getClass().getSimpleName());
		// The search records the found port in GlobalConfig.portName and makes its processor the
		// current one.
		assertEquals("USB" + id, PropertiesUtils.getProperty("GlobalConfig.portName"));
		assertEquals(processor, CommConnector.getInstance().getCurrentProcessor());
		assertEquals("1234567890123", processor.getDeviceId());
		assertPolled(processor);
	}

	@Test
	void findsTheModbusUpsAndPollsIt() throws Exception {
		MonitorFolder.open(dir);
		MonitorProcessor processor = connectSerial("Modbus");
		assertEquals("ModbusProcessorP14", processor.getClass().getSimpleName());
		WorkInfo info = processor.getWorkInfo();
		assertTrue(MonitorFolder.await(() -> !info.isFirst()));
		// Modbus gives the load as "15", without the leading zero, and also reports a
		// morphological state.
		assertEquals(List.of("230.0", "15", "on-line", "Line mode"), List.of(info.getInputVoltage(),
				info.getOutputLoadPercent(), info.getMorphological(), info.getWorkMode()));
		assertEquals(100, info.getBatteryCapacity());
		// On battery the device reports 80 percent, and events 1001 and 9007 must then be stored
		// for the port.
		ups.mode("battery");
		assertTrue(MonitorFolder.await(() -> info.getBatteryCapacity() == 80));
		assertTrue(DBConnection.query(String.class, "SELECT eventId FROM EVENT WHERE devicePortName = ?",
				portName("Modbus")).containsAll(List.of("1001", "9007")));
		assertThrows(UnsupportException.class, processor::deepBatteryTestCtrl); // no register for it
	}

	@Test
	void closesAUpsThatStopsAnswering() throws Exception {
		// A reconnect count of 2 lets the silent device be dropped within the wait.
		MonitorFolder.open(dir, "GlobalConfig.reconnectCount", "2");
		MonitorProcessor processor = connectSerial("PMV");
		assertPolled(processor);
		ups.silent(true);
		// The polling item does the removal: when a processor is closed, it drops it from
		// CommConnector's serial and SNMP maps and forgets its device events.
		assertTrue(MonitorFolder.await(() -> !CommConnector.getInstance().getProcesserMap().containsKey(portName("PMV"))));
		assertTrue(processor.closed());
		// Losing the device leaves event 6001 for the port.
		assertFalse(DBConnection.query(String.class, "SELECT eventId FROM EVENT WHERE devicePortName = ? AND eventId = ?",
				portName("PMV"), "6001").isEmpty());
		// the closed port's lasting events are forgotten: mains power on it is recorded anew
		assertTrue(MonitorFolder.await(() -> {
			// Called again on each try, as the forgetting happens on the polling thread; the wait
			// ends when exactly one 1002 row exists for the port.
			EventsHandler.handleEvent(portName("PMV"), "1002", "PMV", true);
			return DBConnection.query(String.class, "SELECT eventId FROM EVENT WHERE devicePortName = ? AND eventId = ?",
					portName("PMV"), "1002").size() == 1;
		}));
	}
}
