/*
 * Each test points user.dir at a fresh temporary folder holding copies of ups.properties and
 * viewpower.properties, builds the schema with DBCreate, then works through the DAOs and
 * DBConnection and checks the rows they read back. The setup requires DBCreate.inittables to
 * answer true before createTables runs and false after it, so a second build is not needed. The
 * tests cover the seeded default rows, purchase-record lookup, trimming of work data, device and
 * computer lookups, and export/import round trips, including backups that must be rejected without
 * changing anything. The @AfterEach puts user.dir back so later tests resolve the real config
 * folder.
 */
package cn.com.sellato.data.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailSelection;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.bean.DBComputer;
import cn.com.sellato.data.tools.DBConnection;
import cn.com.sellato.data.tools.DBCreate;
import cn.com.sellato.utilities.AES128CBC;
import cn.com.sellato.utilities.ExportAndImport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The database as StartMain builds it in a fresh working folder, used through the DAOs. */
class DatabaseTest {
	/**
	 * Read once when the class loads, before any test changes user.dir, so start can copy the real
	 * config files from it and restore can put it back.
	 */
	private static final String HOME = System.getProperty("user.dir");
	@TempDir
	Path dir;

	@BeforeEach
	void start() throws Exception {
		Files.createDirectories(dir.resolve("config"));
		for (String name : new String[] { "ups.properties", "viewpower.properties" }) {
			// The import tests read and overwrite ups.properties, so they work on this copy and
			// leave the real file untouched.
			Files.copy(Path.of(HOME, "config", name), dir.resolve("config").resolve(name));
		}
		// Set before DBCreate runs so that the database is built in the temporary folder.
		System.setProperty("user.dir", dir.toString());
		assertTrue(DBCreate.inittables());
		DBCreate.createTables();
		assertFalse(DBCreate.inittables());
	}

	@AfterEach
	void restore() {
		System.setProperty("user.dir", HOME);
	}

	@Test
	void freshDatabaseHoldsTheDefaultRows() {
		assertEquals("administrator", AES128CBC.descryptLocal(ConfigDao.qryValue("managerPassword")));
		assertEquals("25", ConfigDao.qryAllValue().get("EmailInfo.port"));
		// updateValue both changes the existing port key and creates the unknown key "added", as
		// the two reads below show.
		new ConfigDao().updateValue("EmailInfo.port", "587");
		new ConfigDao().updateValue("added", "x");
		assertEquals("587", ConfigDao.qryValue("EmailInfo.port"));
		assertEquals("x", ConfigDao.qryValue("added"));

		EletricEvent capacity = new EventConfigDao().getEventConfigById("4020");
		assertTrue(capacity.isRecordMethod());
		assertEquals(0, capacity.getShutdownCapacity());
		assertEquals("", capacity.getEmailStr());
		// Counts every seeded event configuration, so adding or removing a default event row
		// changes this expected number.
		assertEquals(213, new EventConfigDao().getEventAllConfig().size());
	}

	@Test
	void purchaseRecordIsFoundBySerialProtocolAndPort() {
		BatteryWarnDao dao = new BatteryWarnDao();
		// The same serial and protocol on two ports gives two rows; the three-argument lookup must
		// match all three fields, so a different protocol or port yields null.
		for (String port : new String[] { "/dev/ttyS0", "/dev/ttyS1" }) {
			BuyInfo info = new BuyInfo();
			info.setDeviceId("SN1");
			info.setPtid("P39");
			info.setPortName(port);
			info.setBatteryLifetime(36);
			dao.addBuyInfo(info);
		}
		assertEquals("/dev/ttyS1", dao.getBuyInfo("SN1", "P39", "/dev/ttyS1").getPortName());
		assertEquals(36, dao.getBuyInfo("SN1", "P39", "/dev/ttyS1").getBatteryLifetime());
		assertNull(dao.getBuyInfo("SN1", "P74", "/dev/ttyS1"));
		assertNull(dao.getBuyInfo("SN1", "P39", "/dev/ttyS2"));

		// a UPS without serial is found by protocol alone and its record follows it to a new port
		String none = "00000000000000000000";
		BuyInfo info = new BuyInfo();
		info.setDeviceId(none);
		info.setPtid("P74");
		info.setPortName("/dev/ttyUSB0");
		dao.addBuyInfo(info);
		// The two-argument lookup ignores the port, which lets updatePortName move the record
		// without breaking it.
		assertEquals("/dev/ttyUSB0", dao.getBuyInfo(none, "P74").getPortName());
		dao.updatePortName(none, "P74", "/dev/ttyUSB1");
		assertEquals("/dev/ttyUSB1", dao.getBuyInfo(none, "P74").getPortName());
	}

	@Test
	void limitRecordKeepsTheNewestRows() {
		WorkDataDao dao = new WorkDataDao();
		// Five rows with voltages 230 to 234 and capacities 90 to 94; limitRecord(2) must keep the
		// two highest workIds, i = 3 and 4, hence "233" first and capacity 94 second.
		for (int i = 0; i < 5; i++) {
			WorkInfo info = new WorkInfo();
			info.setPtid("P39");
			info.setInputVoltage("23" + i);
			info.setBatteryCapacity(90 + i);
			info.setCurrentTime(new Date());
			dao.addWorkData(info, "/dev/ttyS0");
		}
		dao.limitRecord(2);
		List<WorkInfo> kept = DBConnection.query(WorkInfo.class, "SELECT * FROM WORKDATA ORDER BY workId");
		assertEquals(2, kept.size());
		assertEquals("233", kept.get(0).getInputVoltage());
		assertEquals(94, kept.get(1).getBatteryCapacity());
		// Neither a limit of 0 nor a limit on the event table may remove these rows: two portName
		// rows are still expected.
		dao.limitRecord(0);
		new EventDao().limitRecord(1);
		assertEquals(2, DBConnection.query(String.class, "SELECT portName FROM WORKDATA").size());
	}

	@Test
	void devicesAndComputersAreFoundForWakeupAndSnmp() {
		DBConnection.update("INSERT INTO DEVICE (name, portName, ptid, macAddress, snmpCommunityStr) VALUES (?, ?, ?, ?, ?)",
				"card", "127.0.0.1", "SNMPPMV", "00:11:22:33:44:55", "private");
		// Only the first row carries an SNMP protocol id and a community string, so it alone is
		// listed; selectDeviceByNo(2) relies on the fresh table numbering rows in insertion order
		// from 1.
		DBConnection.update("INSERT INTO DEVICE (name, portName, ptid) VALUES (?, ?, ?)", "serial", "/dev/ttyS0", "P39");
		DeviceDao devices = new DeviceDao();
		assertEquals(Arrays.asList("127.0.0.1"), devices.selectSNMPDevice());
		assertEquals("private", devices.selectDeviceByMacAddress("00:11:22:33:44:55").getSnmpCommunityStr());
		assertEquals("/dev/ttyS0", devices.selectDeviceByNo(2).getPortName());
		assertNull(devices.selectDeviceByMacAddress("66:77:88:99:aa:bb"));

		ComputerConfig pc = new ComputerConfig();
		pc.setIpAddress("127.0.0.2");
		pc.setUser("root");
		pc.setShutdownType(true);
		pc.setDeviceList(new ArrayList<String>(Arrays.asList("1", "2")));
		DBComputer table = new DBComputer();
		// DBComputer supplies both the insert statement and its parameters, so reading back
		// through ComputerDao checks that the two sides agree on user, shutdown flag and device
		// list.
		DBConnection.update(table.insertSql(), table.values(pc));
		ComputerConfig read = new ComputerDao().selectAllComputer().get(0);
		assertEquals("root", read.getUser());
		assertTrue(read.getShutdownType());
		assertEquals(Arrays.asList("1", "2"), read.getDeviceList());
	}

	@Test
	void exportThenImportRestoresSettingsAndFiles() throws Exception {
		ComputerConfig pc = new ComputerConfig();
		pc.setIpAddress("127.0.0.3");
		pc.setUser("admin");
		pc.setSshMode(true);
		new ComputerDao().insertComputer(pc);
		EletricEvent event = new EventConfigDao().getEventConfigById("1001");
		EmailSelection mail = new EmailSelection();
		mail.setEmail("ops@example.com");
		mail.setSelected(true);
		event.setEmailSelections(Arrays.asList(mail));
		// Clearing the table before the import leaves event 1001, with its one selected email, as
		// the only event row going into the backup.
		new EventConfigDao().deleteAll();
		new EventConfigDao().importEletricEvent(event);
		String config = dir.resolve("config") + "/";
		String ups = Files.readString(Path.of(config, "ups.properties"));

		// Writes the backup file ViewPower_bakup into the temporary folder; each of the four parts
		// is then changed, and the import must restore all of them.
		ExportAndImport.execExport(config, dir + "/");
		new ComputerDao().deleteComputer("127.0.0.3");
		new ConfigDao().updateValue("EmailInfo.smtp", "changed");
		new EventConfigDao().deleteAll();
		Files.writeString(Path.of(config, "ups.properties"), "changed");
		assertTrue(ExportAndImport.importConfiguration(dir + "/ViewPower_bakup", config));

		assertEquals("admin", new ComputerDao().selectComputer("127.0.0.3").get(0).getUser());
		assertEquals("smtp.test.com", ConfigDao.qryValue("EmailInfo.smtp"));
		assertEquals("ops@example.com", new EventConfigDao().getEventConfigById("1001").getEmailStr());
		assertEquals(ups, Files.readString(Path.of(config, "ups.properties")));
	}

	@Test
	void anImportThatCannotBeReadOrLacksAPartKeepsTheCurrentSettings() throws Exception {
		ComputerConfig pc = new ComputerConfig();
		pc.setIpAddress("127.0.0.3");
		new ComputerDao().insertComputer(pc);
		String config = dir.resolve("config") + "/";
		Path backup = dir.resolve("ViewPower_bakup");
		ExportAndImport.execExport(config, dir + "/");
		// The backup holds one line per part, each beginning with its part name, which the
		// rewrites below filter on.
		List<String> lines = Files.readAllLines(backup);
		pc.setIpAddress("127.0.0.4"); // added since the backup
		new ComputerDao().insertComputer(pc);
		int events = new EventConfigDao().getEventAllConfig().size();
		String ups = Files.readString(Path.of(config, "ups.properties"));

		assertFalse(ExportAndImport.importConfiguration(dir + "/missing", config));
		Files.write(backup, lines.stream().filter(l -> !l.startsWith("SSHINFO:")).toList());
		assertFalse(ExportAndImport.importConfiguration(backup.toString(), config));
		Files.write(backup, lines.stream().map(l -> l.startsWith("event_config:") ? "event_config:" + AES128CBC.encryptLocal("[{") : l).toList());
		assertFalse(ExportAndImport.importConfiguration(backup.toString(), config));
		// After the three rejected imports, the computer added since the export and the event
		// count are still in place, so a failed import changes nothing.
		assertEquals(2, new ComputerDao().selectAllComputer().size());
		assertEquals(events, new EventConfigDao().getEventAllConfig().size());

		// A backup without the ups line is still accepted: ups.properties stays as it is, while
		// the computer list is replaced by the single entry in the backup.
		Files.write(backup, lines.stream().filter(l -> !l.startsWith("ups:")).toList());
		assertTrue(ExportAndImport.importConfiguration(backup.toString(), config));
		assertEquals(ups, Files.readString(Path.of(config, "ups.properties")));
		assertEquals(List.of("127.0.0.3"), new ComputerDao().selectAllComputer().stream().map(ComputerConfig::getIpAddress).toList());
	}
}
