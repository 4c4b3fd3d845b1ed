/*
 * Each test copies the shipped ups.properties and viewpower.properties into a temporary config
 * folder, points user.dir there and reloads PropertiesUtils and Config, so any writes land in the
 * copy; restore resets user.dir and reloads again. One test reads the shipped ups.properties
 * itself and checks that it has a Bean.field key for each declared field of four beans. The others
 * check that bean values round-trip through the file, that an empty file yields the code defaults,
 * and that Config reads and updates single options.
 */
package cn.com.sellato.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.RemoteShutdown;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.SmsInfo;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings files, read and written in a copy under a temporary working folder. */
class SettingsTest {
	/**
	 * Captured at class load, before any test changes user.dir.
	 */
	private static final String HOME = System.getProperty("user.dir");
	@TempDir
	Path dir;

	@BeforeEach
	void copyShippedFiles() throws Exception {
		Files.createDirectories(dir.resolve("config"));
		for (String name : new String[] { "ups.properties", "viewpower.properties" }) {
			Files.copy(Path.of(HOME, "config", name), dir.resolve("config").resolve(name));
		}
		System.setProperty("user.dir", dir.toString());
		PropertiesUtils.initProperties();
		Config.refreshProperties();
	}

	@AfterEach
	void restore() {
		System.setProperty("user.dir", HOME);
		PropertiesUtils.initProperties();
		Config.refreshProperties();
	}

	@Test
	void shippedUpsPropertiesHoldsEveryKeyTheServerReads() throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(HOME + "/config/ups.properties")) {
			p.load(in);
		}
		for (Class<?> bean : new Class<?>[] { GlobalConfig.class, Shutdownconfigure.class, RemoteShutdown.class,
				SmsInfo.class }) {
			for (Field f : bean.getDeclaredFields()) {
				// serialVersionUID is skipped; any other field x of GlobalConfig needs the key
				// GlobalConfig.x.
				if (!f.getName().equals("serialVersionUID")) {
					assertTrue(p.containsKey(bean.getSimpleName() + "." + f.getName()), f.getName());
				}
			}
		}
		assertTrue(p.containsKey("limitComs") && p.containsKey("SnmpIps"));
		// parseInt throws if baudRate is missing or not a whole number, which fails the test.
		Integer.parseInt(p.getProperty("baudRate"));
	}

	@Test
	void beanSettingsRoundTripThroughTheFile() throws Exception {
		assertEquals("162", PropertiesUtils.globalConfig.getTrapPort());
		PropertiesUtils.globalConfig.setUpsTreeIpAddress("10.0.0;10.0.1");
		// updateProperties writes the bean to the file. The next set is only in memory, and
		// refreshProperties reloads from the file, so the saved value wins.
		PropertiesUtils.updateProperties(PropertiesUtils.globalConfig);
		PropertiesUtils.globalConfig.setUpsTreeIpAddress("unsaved");
		PropertiesUtils.refreshProperties();
		assertEquals("10.0.0;10.0.1", PropertiesUtils.globalConfig.getUpsTreeIpAddress());
		// the raw readers (CommConnector, UpsTree) use the same key
		assertEquals("10.0.0;10.0.1", PropertiesUtils.getProperty("GlobalConfig.upsTreeIpAddress"));
		// Config's poll interval is the global one
		assertEquals(PropertiesUtils.getGlobalConfig().getPollintervaltimeofUPS(), Config.getPollintervaltimeofUPS());
		assertEquals(5, Config.getPollintervaltimeofUPS());
	}

	@Test
	void missingBeanKeysTakeTheCodeDefaults() throws Exception {
		// An empty file leaves every key missing, so the beans keep their code defaults: for
		// example, battery shutdown time 10, shutdown time 2, reconnect count 5 and an empty
		// language.
		Files.writeString(dir.resolve("config/ups.properties"), "");
		PropertiesUtils.refreshProperties();
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		assertTrue(shutdown.isBatModeShutdown());
		assertEquals(10, shutdown.getBatModeShutdownTime());
		assertEquals(2f, shutdown.getShutdownTime());
		assertEquals(5, PropertiesUtils.globalConfig.getReconnectCount());
		assertEquals("", PropertiesUtils.globalConfig.getLanguage());
	}

	@Test
	void optionsReadAndUpdateThroughConfig() {
		// A missing key gives false from getBoolean and null from getString, and getInt on the
		// non-number showLocalUPS gives 0.
		assertTrue(Config.getBoolean("showLocalUPS"));
		assertFalse(Config.getBoolean("noSuchKey"));
		assertNull(Config.getString("noSuchKey"));
		assertEquals(0, Config.getInt("showLocalUPS"));
		// The change is written and then reread with refreshProperties, so false shows it reached
		// the file rather than staying only in memory.
		Config.updateProperty("showEnglish", "false");
		Config.refreshProperties();
		assertFalse(Config.getBoolean("showEnglish"));
	}
}
