/*
 * Declares the COMPUTER table for DBTable: its name and thirteen columns, with no primary key, no
 * index and no seeded rows. ComputerDao writes whole rows through insertSql() and values(), while
 * SSHInfoDao reads and writes only the address and the access columns user, password and sshMode.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/** Computers to shut down, wake up or run scripts on (bean ComputerConfig). */
public class DBComputer extends DBTable {

	@Override
	public List<String> getDefaultDataSqlList() {
		return new ArrayList<String>();
	}

	@Override
	public String getTablename() {
		return "COMPUTER";
	}

	@Override
	public void initFields() {
		// ipAddress identifies a computer only by convention: no key keeps it unique, so
		// ComputerDao.updateComputer deletes the rows of the address before inserting the new one.
		fields.add(new DBField("ipAddress", 1, 64, 0, true, ""));
		fields.add(new DBField("macAddress", 1, 32, 0, true, ""));
		fields.add(new DBField("user", 1, 64, 0, true, ""));
		fields.add(new DBField("password", 1, 256, 0, true, ""));
		fields.add(new DBField("sshMode", 4, 0, 0, true, ""));
		fields.add(new DBField("wakeupMethod", 4, 0, 0, true, ""));
		fields.add(new DBField("planShutdown", 4, 0, 0, true, ""));
		fields.add(new DBField("shutdownType", 4, 0, 0, true, ""));
		fields.add(new DBField("shutdownExecute", 1, 256, 0, true, ""));
		fields.add(new DBField("waittime", 0, 0, 0, true, ""));
		fields.add(new DBField("executeStr", 1, 1024, 0, true, ""));
		fields.add(new DBField("description", 1, 512, 0, true, ""));
		fields.add(new DBField("deviceList", 1, 1024, 0, true, ""));
	}

	@Override
	public String getPrimaryKey() {
		return null;
	}

	@Override
	public void initIndecies() {

	}

}
