package cn.com.sellato.data.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.data.tools.DBConnection;
import cn.com.sellato.data.tools.DBCreate;
import cn.com.sellato.utilities.AES128CBC;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The database as StartMain builds it in a fresh working folder, used through the DAOs. */
class DatabaseTest {
	private static final String HOME = System.getProperty("user.dir");
	@TempDir
	Path dir;

	@BeforeEach
	void start() {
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
		new ConfigDao().updateValue("EmailInfo.port", "587");
		new ConfigDao().updateValue("added", "x");
		assertEquals("587", ConfigDao.qryValue("EmailInfo.port"));
		assertEquals("x", ConfigDao.qryValue("added"));
	}

	@Test
	void limitRecordKeepsTheNewestRows() {
		for (int i = 0; i < 5; i++) {
			DBConnection.update("INSERT INTO EVENT (eventId) VALUES (?)", "100" + i);
		}
		new EventDao().limitRecord(2);
		assertEquals("[1003, 1004]", DBConnection.query(String.class, "SELECT eventId FROM EVENT ORDER BY f_recno").toString());
		new EventDao().limitRecord(0);
		assertEquals(2, DBConnection.query(String.class, "SELECT eventId FROM EVENT").size());
	}
}
