/*
 * Starts one RMI registry on a free port for the whole class. It exports the control, global,
 * monitor and search services, binds them under fixed names, and looks each one up by URL, so
 * every test call goes through an RMI stub. Before that, start opens MonitorFolder on a temporary
 * folder and puts a P39 Ups on the serial path named by PORT, which CommConnector's search then
 * finds; the tests reach the UPS by that port name. The Ups, the CommConnector state and the
 * registry are shared by all tests, and stop closes them once at the end.
 */
package cn.com.sellato.rmiclass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.selberel.util.DateUtils;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.MonitorFolder;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.rmiInterface.ControlServiceInterface;
import cn.com.sellato.rmiInterface.GlobalServiceInterface;
import cn.com.sellato.rmiInterface.MonitorServiceInterface;
import cn.com.sellato.rmiInterface.SearchServiceInterface;
import cn.com.sellato.utilities.PropertiesUtils;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Ups;
import usb.USBCommEx;

/**
 * An RMI client of the control, global, monitor and search services, bound on a registry the way
 * StartMain.registryRMI binds them, with the P39 stand-in found by CommConnector.
 */
class RmiServicesTest {
	/**
	 * Port name the UPS is opened under; every control, monitor and search call passes it to pick
	 * the device, and the device tree labels it together with the protocol.
	 */
	private static final String PORT = "ttyRmi";
	@TempDir
	static Path dir;
	private static Ups ups;
	/**
	 * Unexported in stop with force, which frees the registry's port.
	 */
	private static Registry registry;
	private static String url;
	/** Held like StartMain's fields: an exported object nothing holds is collected. */
	private static Remote[] services;

	@BeforeAll
	static void start() throws Exception {
		MonitorFolder.open(dir);
		ups = new Ups("P39");
		// The serial-port list must hold the Ups path before autoSearchLocalcomms runs, because
		// that search is what finds the UPS.
		System.setProperty("gnu.io.rxtx.SerialPorts", ups.openSerial("/tmp/ups/" + PORT));
		System.setProperty("usbdevice.ids", "");
		CommConnector.getInstance().setUsbDriver(new USBCommEx());
		CommConnector.getInstance().autoSearchLocalcomms();
		int port;
		// A ServerSocket on port 0 gets a free port from the system; it is closed before
		// createRegistry so the registry can bind that port.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// Set before any object is exported, so the stubs handed out by the registry point at
		// localhost.
		System.setProperty("java.rmi.server.hostname", "localhost");
		registry = LocateRegistry.createRegistry(port);
		// services and names are paired by index, so both arrays must keep the same order.
		services = new Remote[] { new ControlService(), new GlobalService(), new MonitorService(), new SearchService() };
		String[] names = { "control", "global", "monitor", "search" };
		for (int i = 0; i < names.length; i++) {
			// exportObject with port 0 exports on an anonymous port and returns the stub; rebind
			// stores it and replaces any earlier binding of the name.
			registry.rebind(names[i], UnicastRemoteObject.exportObject(services[i], 0));
		}
		url = "rmi://localhost:" + port + "/";
	}

	@AfterAll
	static void stop() throws Exception {
		UnicastRemoteObject.unexportObject(registry, true);
		MonitorFolder.close();
		ups.close();
		System.clearProperty("usbdevice.ids");
	}

	/**
	 * Unchecked cast: the target type comes from the caller's assignment, so a wrong type fails
	 * there with ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T lookup(String name) throws Exception {
		return (T) Naming.lookup(url + name);
	}

	/** Waits for a poll that shows the work mode and buzzer state. */
	private static boolean shows(MonitorServiceInterface monitor, String workMode, boolean buzzer) throws Exception {
		// The check lambda cannot throw checked exceptions, so a RemoteException from the monitor
		// call is wrapped in IllegalStateException.
		return MonitorFolder.await(() -> {
			try {
				WorkInfo info = monitor.getMonitorData(PORT).getWorkInfo();
				// Mode and buzzer are read from the same WorkInfo, so a reading taken before the
				// buzzer command cannot satisfy the check.
				return workMode.equals(info.getWorkMode()) && info.isBuzzerCtrl() == buzzer;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	void controlsSwitchTheUpsAndTheLiveDataShowsIt() throws Exception {
		ControlServiceInterface control = lookup("control");
		MonitorServiceInterface monitor = lookup("monitor");
		// The protocol type shows that the search bound the P39 UPS to PORT before any control
		// call.
		assertEquals("P39", monitor.getMonitorData(PORT).getProtocolType());
		assertEquals("success", control.offBuzzerCtrl(PORT));
		assertTrue(shows(monitor, "Line mode", false));
		assertEquals("success", control.tenSencondsBatteryTestCtrl(PORT));
		// The buzzer still reads false during the battery test, because it was switched off first.
		assertTrue(shows(monitor, "Battery test mode", false));
		assertEquals("success", control.cancelBatteryTestCtrl(PORT));
		// The cancel has no wait of its own; the last check needs Line mode, which only comes back
		// once the test is cancelled.
		assertEquals("success", control.onBuzzerCtrl(PORT));
		assertTrue(shows(monitor, "Line mode", true));
	}

	@Test
	void powerPlansAreStoredListedAndRemoved() throws Exception {
		ControlServiceInterface control = lookup("control");
		PowerPlan plan = new PowerPlan();
		plan.setPorts(PORT);
		plan.setCycle("week");
		plan.setOffWeek(2);
		plan.setOffTime(DateUtils.parseDate("22:30", "HH:mm"));
		// addPowerPlan returns the stored plan, so the id it was given is read from the result.
		int id = control.addPowerPlan(plan).getPlanId();
		List<PowerPlan> plans = control.getPowerPlans();
		assertEquals(1, plans.size());
		assertEquals(id, plans.get(0).getPlanId());
		assertEquals("week", plans.get(0).getCycle());
		assertEquals(2, plans.get(0).getOffWeek());
		assertEquals("22:30", DateUtils.getFormatTime(plans.get(0).getOffTime()));
		// removePowerPlan returns a count: 1 for the first removal, 0 once the id is gone.
		assertEquals(1, control.removePowerPlan(id));
		assertEquals(0, control.removePowerPlan(id));
		assertTrue(control.getPowerPlans().isEmpty());
	}

	@Test
	void theDeviceTreeAndUpsInfoShowTheUps() throws Exception {
		SearchServiceInterface search = lookup("search");
		// The tree text labels the device as port name, underscore, protocol: here ttyRmi_P39.
		assertTrue(search.getUpsTree().contains("label=\"" + PORT + "_P39\""));
		assertEquals("P39", search.getUpsInfo("CURRENT", "CURRENT", PORT).getProtocolType());
	}

	@Test
	void aPortWithoutUpsAnswersFailureOrNothing() throws Exception {
		ControlServiceInterface control = lookup("control");
		MonitorServiceInterface monitor = lookup("monitor");
		SearchServiceInterface search = lookup("search");
		// An unknown port gets the text failure rather than an exception.
		assertEquals("failure", control.onBuzzerCtrl("ttyNone"));
		assertEquals("failure", control.deepBatteryTestCtrl("ttyNone"));
		assertEquals("", monitor.getMonitorData("").getProtocolType());
		assertNull(search.getUpsInfo("ttyNone"));
	}

	@Test
	void globalSettingsAreWrittenToTheSettingsFile() throws Exception {
		GlobalServiceInterface global = lookup("global");
		assertEquals("success", global.setDataBackupTime(DateUtils.parseDate("03:15", "HH:mm")));
		assertEquals("success", global.setTemperature("F"));
		// The in-memory config is set back to C, so the F that refreshGlobalConfig returns must
		// come from the settings file.
		PropertiesUtils.getGlobalConfig().setTemperature("C");
		assertEquals("F", global.refreshGlobalConfig().getTemperature());
		assertEquals("03:15", global.getGlobalConfig("").getDataBackupTime());
	}
}
