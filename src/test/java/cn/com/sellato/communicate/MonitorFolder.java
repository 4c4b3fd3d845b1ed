/*
 * open copies ups.properties and viewpower.properties from the project's config folder into dir
 * and rewrites ups.properties with a poll interval of 1 plus the given pairs. It then points
 * user.dir at dir, reloads PropertiesUtils and Config, creates the database tables and registers
 * the processors. close closes every processor and points user.dir and the settings back at HOME.
 * Tests pair open with close because user.dir and the loaded settings are shared by the whole JVM.
 */
package cn.com.sellato.communicate;

import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.data.tools.DBCreate;
import cn.com.sellato.monitor.MonitorAdpater;
import cn.com.sellato.monitor.MonitorProcesserManager;
import cn.com.sellato.monitor.SNMPP00;
import cn.com.sellato.monitor.SNMPP01;
import cn.com.sellato.monitor.SNMPP02;
import cn.com.sellato.monitor.SNMPP08;
import cn.com.sellato.monitor.SNMPPMV;
import cn.com.sellato.monitor.modbus.ModbusProcessorP14;
import cn.com.sellato.monitor.processor.P39Processor;
import cn.com.sellato.monitor.processor.P74Processor;
import cn.com.sellato.monitor.processor.PMVProcessor;
import cn.com.sellato.monitor.processor.PMV_HProcessor;
import cn.com.sellato.monitor.processor.PMV_SimplifyProcessor;
import cn.com.sellato.monitor.protocol.ModbusP14;
import cn.com.sellato.monitor.protocol.P39;
import cn.com.sellato.monitor.protocol.P74;
import cn.com.sellato.monitor.protocol.PMV;
import cn.com.sellato.monitor.protocol.PMV_H;
import cn.com.sellato.monitor.protocol.PMV_Simplify;
import cn.com.sellato.monitor.snmp.SNMPProcesser;
import cn.com.sellato.monitor.snmp.SNMPProcesserP01;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.utilities.PropertiesUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Test helper: the monitor's working folder in a temporary folder (a copy of config/ with the
 * given settings, the database), and StartMain's registrations of the processors in the build.
 */
public class MonitorFolder {
	/**
	 * Read once when the class loads, before any open changes user.dir, so close can return to the
	 * project folder.
	 */
	public static final String HOME = System.getProperty("user.dir");

	/** key, value, key, value ...: settings of ups.properties in the copy. */
	public static void open(Path dir, String... settings) throws Exception {
		// Files.copy without options throws when the copy already exists, so a folder can be
		// opened only once.
		Files.createDirectories(dir.resolve("config"));
		for (String name : new String[] { "ups.properties", "viewpower.properties" }) {
			Files.copy(Path.of(HOME, "config", name), dir.resolve("config").resolve(name));
		}
		Path ups = dir.resolve("config/ups.properties");
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(ups.toFile())) {
			p.load(in);
		}
		// WorkMonitorItem reads this interval into a static field when its class first loads, so
		// the value applies only if that happens after open; with 1 and one second per call, every
		// call queries. Pairs given to open can still override it.
		p.setProperty("GlobalConfig.pollintervaltimeofUPS", "1");
		// An odd count of settings leaves the last key without a value and throws.
		for (int i = 0; i < settings.length; i += 2) {
			p.setProperty(settings[i], settings[i + 1]);
		}
		try (FileOutputStream out = new FileOutputStream(ups.toFile())) {
			p.store(out, null);
		}
		// user.dir changes before the reloads and the table creation, so these work on the copy.
		System.setProperty("user.dir", dir.toString());
		PropertiesUtils.initProperties();
		Config.refreshProperties();
		DBCreate.createTables();
		register();
	}

	public static void close() {
		// Processors close first, while the test folder's settings are still loaded.
		CommConnector.getInstance().closeAllProcessers();
		System.setProperty("user.dir", HOME);
		PropertiesUtils.initProperties();
		Config.refreshProperties();
	}

	/** StartMain.initMonitorProcess's registrations. */
	private static void register() {
		// Each registration pairs a protocol with a handler and a processor. P39, PMV,
		// PMV_Simplify and PMV_H go on both serial and USB, P74 only on serial, and ModbusP14 on
		// Modbus. The five SNMP protocols share SNMPProcesser, except SNMPP01, which has its own
		// processor.
		MonitorAdpater madpater = new MonitorAdpater();
		madpater.registerMonitor(P39.class, SerialPortHandler.class, P39Processor.class);
		madpater.registerMonitor(P74.class, SerialPortHandler.class, P74Processor.class);
		madpater.registerMonitor(PMV.class, SerialPortHandler.class, PMVProcessor.class);
		madpater.registerMonitor(PMV_Simplify.class, SerialPortHandler.class, PMV_SimplifyProcessor.class);
		madpater.registerMonitor(PMV_H.class, SerialPortHandler.class, PMV_HProcessor.class);
		madpater.registerMonitor(P39.class, USBHandler.class, P39Processor.class);
		madpater.registerMonitor(PMV.class, USBHandler.class, PMVProcessor.class);
		madpater.registerMonitor(PMV_Simplify.class, USBHandler.class, PMV_SimplifyProcessor.class);
		madpater.registerMonitor(PMV_H.class, USBHandler.class, PMV_HProcessor.class);
		madpater.registerMonitor(ModbusP14.class, ModbusHandler.class, ModbusProcessorP14.class);
		madpater.registerMonitor(SNMPP00.class, SNMPHandler.class, SNMPProcesser.class);
		madpater.registerMonitor(SNMPP01.class, SNMPHandler.class, SNMPProcesserP01.class);
		madpater.registerMonitor(SNMPP02.class, SNMPHandler.class, SNMPProcesser.class);
		madpater.registerMonitor(SNMPP08.class, SNMPHandler.class, SNMPProcesser.class);
		madpater.registerMonitor(SNMPPMV.class, SNMPHandler.class, SNMPProcesser.class);
		// Each open installs a fresh adapter in place of the last one.
		MonitorProcesserManager.setMonitorAdpater(madpater);
	}

	/** Waits up to 20 s for the condition. */
	public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// 200 tries 100 ms apart give the 20 s; a condition already true returns at once, and the
		// check after the loop gives the final state.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}
}
