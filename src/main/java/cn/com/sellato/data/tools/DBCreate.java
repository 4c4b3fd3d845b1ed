/*
 * Creates the embedded database's schema at start. tables() lists each table description,
 * inittables() reports whether any is missing, and createTables() creates each missing one on a
 * single connection, followed by its indices, its default statements and its rows. Tables that
 * already exist are skipped whole, so their data, indices and rows are never touched.
 */
package cn.com.sellato.data.tools;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import cn.com.sellato.data.dao.bean.DBArea;
import cn.com.sellato.data.dao.bean.DBBuyInfo;
import cn.com.sellato.data.dao.bean.DBComputer;
import cn.com.sellato.data.dao.bean.DBConfig;
import cn.com.sellato.data.dao.bean.DBDevice;
import cn.com.sellato.data.dao.bean.DBEmdConfig;
import cn.com.sellato.data.dao.bean.DBEmdData;
import cn.com.sellato.data.dao.bean.DBEmdInfo;
import cn.com.sellato.data.dao.bean.DBEvent;
import cn.com.sellato.data.dao.bean.DBEventConfig;
import cn.com.sellato.data.dao.bean.DBPowerPlan;
import cn.com.sellato.data.dao.bean.DBTestPlan;
import cn.com.sellato.data.dao.bean.DBWakeupPlan;
import cn.com.sellato.data.dao.bean.DBSnmpConfig;
import cn.com.sellato.data.dao.bean.DBWorkData;

/**
 * Builds the database at start: {@link #inittables()} tells whether a table is missing,
 * {@link #createTables()} creates each missing table with its indices and default rows.
 */
public class DBCreate {

	public static List<DBTable> tables() {
		// Returns new instances on each call, because each DBTable fills its columns in its
		// constructor; the list order is the order in which createTables creates the tables.
		return Arrays.asList(new DBConfig(), new DBEventConfig(), new DBBuyInfo(), new DBDevice(),
				new DBComputer(), new DBWorkData(), new DBEvent(), new DBPowerPlan(), new DBTestPlan(), new DBWakeupPlan(),
				new DBArea(), new DBEmdInfo(), new DBEmdConfig(), new DBEmdData(), new DBSnmpConfig());
	}

	public static boolean inittables() {
		try (Connection con = DBConnection.getConnection()) {
			for (DBTable table : tables()) {
				if (!exists(con, table)) {
					// Stops at the first missing table; true means createTables has work to do.
					return true;
				}
			}
			return false;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void createTables() {
		try (Connection con = DBConnection.getConnection()) {
			for (DBTable table : tables()) {
				if (exists(con, table)) {
					continue;
				}
				DBConnection.prepare(con, table.createSql()).execute();
				for (String sql : table.indexSqlList()) {
					DBConnection.prepare(con, sql).execute();
				}
				// DBConfig's statements each bind the value its static map holds for them.
				for (String sql : table.getDefaultDataSqlList()) {
					// A statement that is a key of DBConfig.map gets that map's value as its one
					// parameter; any other statement runs with no parameters.
					Object[] params = DBConfig.map.containsKey(sql) ? new Object[] { DBConfig.map.get(sql) } : new Object[0];
					DBConnection.prepare(con, sql, params).executeUpdate();
				}
				for (Object[] row : table.getDefaultDataRows()) {
					DBConnection.prepare(con, table.insertSql(), row).executeUpdate();
				}
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean exists(Connection con, DBTable table) throws SQLException {
		// Looks the table up by name in the database metadata; an empty result means it does not
		// exist yet.
		try (ResultSet rs = con.getMetaData().getTables(null, null, table.getTablename(), null)) {
			return rs.next();
		}
	}
}
