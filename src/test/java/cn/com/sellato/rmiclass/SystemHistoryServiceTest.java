/*
 * Gives each test a new registry on a free port and a fresh temporary folder opened with
 * MonitorFolder. The system and history services are exported and bound through Naming.rebind,
 * then looked up again, so the tests call RMI stubs. unbind unexports both services and the
 * registry, so the next test's instance can export its own objects. Only the history test brings
 * up a P39 Ups. It lets CommConnector find and poll that Ups, runs RecordHandler once to store
 * what was polled, then queries the stored data back by time range and device number.
 */
package cn.com.sellato.rmiclass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.MonitorFolder;
import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EventInfo;
import cn.com.sellato.data.bean.EventStatis;
import cn.com.sellato.data.bean.HistoryMonitorItem;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.rmiInterface.HistoryServiceInterface;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.tool.TooltUtil;
import cn.com.sellato.work.RecordHandler;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Ups;
import usb.USBCommEx;

/** The system and history services, bound and looked up over RMI as StartMain.registryRMI binds them. */
class SystemHistoryServiceTest {
	@TempDir
	Path dir;
	/**
	 * JUnit creates a new test instance per test, so each test exports its own pair; index 0 is
	 * the system service and index 1 the history service.
	 */
	private final Remote[] services = { new SystemService(), new HistoryService() };
	private Registry registry;
	private SystemServiceInterface system;
	private HistoryServiceInterface history;
	private Ups ups;

	@BeforeEach
	void bind() throws Exception {
		MonitorFolder.open(dir);
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("java.rmi.server.hostname", "localhost");
		registry = LocateRegistry.createRegistry(port);
		String url = "rmi://localhost:" + port + "/";
		// Naming.rebind with an rmi URL reaches the registry just created on that port; the stubs
		// looked up afterwards are what the tests call.
		Naming.rebind(url + "system", UnicastRemoteObject.exportObject(services[0], 0));
		Naming.rebind(url + "history", UnicastRemoteObject.exportObject(services[1], 0));
		system = (SystemServiceInterface) Naming.lookup(url + "system");
		history = (HistoryServiceInterface) Naming.lookup(url + "history");
	}

	@AfterEach
	void unbind() throws Exception {
		for (Remote service : services) {
			// Force true unexports without waiting for pending calls.
			UnicastRemoteObject.unexportObject(service, true);
		}
		UnicastRemoteObject.unexportObject(registry, true);
		MonitorFolder.close();
		// Only the polling test sets ups, so the other tests leave it null here.
		if (ups != null) {
			ups.close();
		}
	}

	@Test
	void logsInWithTheStoredPasswordAndChangesIt() throws Exception {
		// The stored password starts as administrator. After updateManagerPassword, which returns
		// the new password, the old one fails. The first argument is empty in every call.
		assertEquals("success", system.userLogin("", "administrator"));
		assertEquals("failure", system.userLogin("", "wrong"));
		assertEquals("secret", system.updateManagerPassword("secret"));
		assertEquals("success", system.userLogin("", "secret"));
		assertEquals("failure", system.userLogin("", "administrator"));
	}

	@Test
	void storesAndReadsBackEventSettingsComputersAndAreas() throws Exception {
		// Event 4001 is read with second argument 1, changed, and written back. setEventConfig
		// returns the stored event, so the delay of 30 is checked on the result, and a fresh read
		// shows the buzzer flag.
		EletricEvent event = system.getEventConfig("4001", "1");
		event.setBuzzerMethod(true);
		event.setDelayTime(30);
		assertEquals(30, system.setEventConfig(event, "1").getDelayTime());
		assertTrue(system.getEventConfig("4001", "1").isBuzzerMethod());

		ComputerConfig pc = new ComputerConfig();
		pc.setIpAddress("10.0.0.7");
		pc.setUser("ops");
		// insertComputer reports success as true; the computer is then found by its IP, and the IP
		// list holds just that address.
		assertTrue(system.insertComputer(pc));
		assertEquals("ops", system.selectComputer("10.0.0.7").get(0).getUser());
		assertEquals(List.of("10.0.0.7"), system.selectComputerIps());

		Area area = new Area();
		area.setName("Server room");
		assertTrue(system.insertArea(area));
		assertEquals("Server room", system.selectAreaList().get(0).getName());
		// areaIsUsed takes the record number assigned on insert, read back from the list; a new
		// area is not in use.
		assertFalse(system.areaIsUsed(system.selectAreaList().get(0).getF_recno()));
	}

	@Test
	void readsTheDataAndEventsRecordedWhilePollingByTime() throws Exception {
		// start is taken before the Ups exists, so everything this test records falls between
		// start and end.
		Date start = new Date();
		ups = new Ups("P39");
		System.setProperty("gnu.io.rxtx.SerialPorts", ups.openSerial("/tmp/ups/ttyHistory"));
		System.setProperty("usbdevice.ids", "");
		CommConnector.getInstance().setUsbDriver(new USBCommEx());
		CommConnector.getInstance().autoSearchLocalcomms();
		// The same WorkInfo instance is kept, so await can watch its isFirst flag change.
		WorkInfo polled = CommConnector.getInstance().getCommProcesser("ttyHistory").getWorkInfo();
		assertTrue(MonitorFolder.await(() -> !polled.isFirst()));
		// run is called directly, once, on this thread, so the polled reading and its events are
		// in the database before the queries.
		new RecordHandler().run();
		Date end = new Date();

		List<WorkInfo> data = history.queryCommLogs(start, end, 0);
		assertEquals(1, data.size());
		assertEquals("230.0", data.get(0).getInputVoltage());
		// The device number of the first device-list entry gives the same single row as 0.
		int no = system.selectDeviceComboBox().get(0).getData(); // the UPS found is in the device list
		assertEquals(1, history.queryCommLogs(start, end, no).size());
		assertEquals("label.inputVoltage", history.getColumns(no).getColumns().get(2).getHeadertext());
		// the charts draw the recorded values that are numbers, the temperature the processor gives among them
		List<String> charted = new ArrayList<>();
		for (HistoryMonitorItem item : history.getMonitorColumns(no).getColumns()) {
			// Each chart column names a getter through its Y field; getValue calls get<Yfield> on
			// the reading, so the list holds the plotted values in column order.
			charted.add(TooltUtil.getValue("get" + item.getYfield(), data.get(0)).toString());
		}
		assertEquals(List.of("230.0", "50.0", "230.0", "50.0", "010", "015", "240.0", "100", "120", "030.0", "230.0", "50.0"),
				charted);
		// A range ending at start holds nothing, which shows the row was recorded by this test.
		assertTrue(history.queryCommLogs(new Date(0), start, 0).isEmpty());
		List<EventInfo> events = history.queryPortEvents(start, end, 0);
		assertEquals("6002", events.get(0).getEventId());
		assertEquals("ttyHistory", events.get(0).getDevicePortName());
		// Two ranges are passed. The test's own range holds the one event, and the range from the
		// epoch to start holds none, so count is 1 and countB is 0.
		EventStatis statis = history.queryPortEventStatis(start, end, new Date(0), start, 0).get(0);
		assertEquals("Software event", statis.getEnType());
		assertEquals(1, statis.getCount());
		assertEquals(0, statis.getCountB());
		// a device the database does not know has no history
		assertTrue(history.queryCommLogs(start, end, 99).isEmpty());
		// removeWorkData deletes the row by its work id; the same range query is empty afterwards.
		assertTrue(history.removeWorkData(data.get(0).getWorkId()));
		assertTrue(history.queryCommLogs(start, end, 0).isEmpty());
	}
}
