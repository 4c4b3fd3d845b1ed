package cn.com.sellato.data.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import cn.com.sellato.data.tools.DBConnection;

/** Key/value settings of table DBCONFIG (see data.dao.bean.DBConfig). */
public class ConfigDao {

	/** The stored value of the key, or null. */
	public static String qryValue(String key) {
		return DBConnection.first(String.class, "SELECT configvalue FROM DBCONFIG WHERE configKey = ?", key);
	}

	public static Map<String, String> qryAllValue() {
		Map<String, String> map = new HashMap<String, String>();
		try (Connection con = DBConnection.getConnection();
				ResultSet rs = con.createStatement().executeQuery("SELECT configKey, configvalue FROM DBCONFIG")) {
			while (rs.next()) {
				map.put(rs.getString(1), rs.getString(2));
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		return map;
	}

	/** Sets the key's value, adding the key when it is not there yet. */
	public void updateValue(String key, String value) {
		if (DBConnection.update("UPDATE DBCONFIG SET configvalue = ? WHERE configKey = ?", value, key) == 0) {
			DBConnection.update("INSERT INTO DBCONFIG (configKey, configvalue, descriptionptid) VALUES (?, ?, '')", key, value);
		}
	}
}
