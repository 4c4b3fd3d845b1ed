/*
 * Exports ConfigService on a fresh RMI registry and calls it through a Naming.lookup stub, with a
 * P39 Ups on a serial path that CommConnector's local search picks up, so that calls by port name
 * reach a polled UPS. Setup and teardown run once for the class, and every test shares the one
 * registry, service and UPS. A setter's effect is read back either at once or, where it only shows
 * after a later poll, through polled.
 */
package cn.com.sellato.rmiclass;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.selberel.util.DateUtils;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.MonitorFolder;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.rmiInterface.ConfigServiceInterface;

import java.net.ServerSocket;
import java.nio.file.Path;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Ups;
import usb.USBCommEx;

/**
 * An RMI client of the config service, bound on a registry the way StartMain.registryRMI binds it,
 * with the P39 stand-in found by CommConnector.
 */
class ConfigServiceTest {
	/**
	 * Name of the serial port the Ups is opened on; every service call passes it as the port key.
	 */
	private static final String PORT = "ttyConfig";
	@TempDir
	static Path dir;
	private static Ups ups;
	private static Registry registry;
	/** Held like StartMain's field: an exported object nothing holds is collected. */
	private static ConfigService service = new ConfigService();
	private static ConfigServiceInterface config;

	@BeforeAll
	static void start() throws Exception {
		MonitorFolder.open(dir);
		ups = new Ups("P39");
		// The serial library is pointed at the path openSerial returns, so the local search finds
		// the Ups there.
		System.setProperty("gnu.io.rxtx.SerialPorts", ups.openSerial("/tmp/ups/" + PORT));
		System.setProperty("usbdevice.ids", "");
		CommConnector.getInstance().setUsbDriver(new USBCommEx());
		CommConnector.getInstance().autoSearchLocalcomms();
		int port;
		// A free port is found by binding port 0 and releasing it before the registry claims it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// Makes the exported stub name localhost, so the client connects back to it there.
		System.setProperty("java.rmi.server.hostname", "localhost");
		registry = LocateRegistry.createRegistry(port);
		// Port 0 exports the service on an anonymous port; rebind replaces any earlier binding of
		// the name.
		registry.rebind("config", UnicastRemoteObject.exportObject(service, 0));
		config = (ConfigServiceInterface) Naming.lookup("rmi://localhost:" + port + "/config");
	}

	@AfterAll
	static void stop() throws Exception {
		UnicastRemoteObject.unexportObject(service, true);
		UnicastRemoteObject.unexportObject(registry, true);
		MonitorFolder.close();
		ups.close();
		System.clearProperty("usbdevice.ids");
	}

	/** Waits for the monitor's polls to show the condition. */
	private static boolean polled(Callable<Boolean> condition) throws Exception {
		// Remote calls throw checked exceptions, so they are rethrown unchecked to fit the
		// condition passed to MonitorFolder.await.
		return MonitorFolder.await(() -> {
			try {
				return condition.call();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	@Test
	void readsAndSetsTheCapabilityBatteryAndBypassSettingsOfTheUps() throws Exception {
		// getBypass gives null until the monitor has polled the UPS, so the test waits for it
		// first.
		assertTrue(polled(() -> config.getBypass(PORT) != null));
		assertFalse(config.getCapability(PORT).isCapableB());
		assertEquals(20, config.getBatteryNumber(PORT).getBatn());
		assertEquals(10, config.getParameterSettings(PORT).getChargingCurrent());
		assertEquals(264, config.getBypass(PORT).getBypassHighVoltage());
		assertEquals(176, config.getBypass(PORT).getBypassLowVoltage());

		assertEquals("success,b", config.setCapability(PORT, "b", true));
		// The capability change shows only after a later poll, while the charging current reads
		// back at once.
		assertTrue(polled(() -> config.getCapability(PORT).isCapableB()));
		assertEquals("success", config.setChargingCurrent(PORT, 20));
		assertEquals(20, config.getParameterSettings(PORT).getChargingCurrent());
		assertEquals("success", config.setBypassHighVoltage(PORT, 250));
		assertTrue(polled(() -> config.getBypass(PORT).getBypassHighVoltage() == 250));
		// a parameter the page names is sent as it is
		assertEquals("success", config.setNewParameter(PORT, "PST", "05"));
		assertEquals(5, config.getParameterSettings(PORT).getPeriodSelfTest());
	}

	@Test
	void storesThePurchaseRecordOfTheUpsAndFindsItByDate() throws Exception {
		BuyInfo buy = new BuyInfo();
		buy.setUpspn("PN-1");
		buy.setUpsBuyDate(DateUtils.parseDate("2020-05-10"));
		buy.setUpsWarranty(3);
		assertTrue(config.setBuyInfo(PORT, buy));
		BuyInfo stored = config.getBuyInfo(PORT);
		assertEquals("PN-1", stored.getUpspn());
		// The stored record takes its protocol id from the connected UPS, though the caller never
		// set it.
		assertEquals("P39", stored.getPtid());
		// The date range that covers the purchase finds the record once, with its port name; a
		// range after it finds nothing.
		List<BuyInfo> found = config.getBuyInfo(DateUtils.parseDate("2020-05-01"), DateUtils.parseDate("2020-05-31"));
		assertEquals(1, found.size());
		assertEquals(PORT, found.get(0).getPortName());
		assertEquals(3, found.get(0).getUpsWarranty());
		assertTrue(config.getBuyInfo(DateUtils.parseDate("2020-06-01"), new Date()).isEmpty());
	}

	@Test
	void refusesAnUnknownPortAndAParameterNoProtocolHas() throws Exception {
		// An unknown port gives "failure", null or false, depending on the call.
		assertEquals("failure", config.setBatn("ttyNone", 16));
		assertNull(config.getBypass("ttyNone"));
		assertFalse(config.setBuyInfo("ttyNone", new BuyInfo()));
		// PLVH and the charge parameter set are not offered for this P39 UPS, so the setter fails
		// and the getter returns null.
		assertEquals("failure", config.setPLVH(PORT, 250));
		assertNull(config.getChargePerameterSet(PORT));
	}
}
