/*
 * Declares EVENT for DBTable: six columns with recordId as primary key, no seeded rows and one
 * index. EventDao adds rows through insertSql() and values() and trims the log by passing this
 * table to DBConnection.limitRecord.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/** The event log: one row per event a device raised (bean EventInfo). */
public class DBEvent extends DBTable {

	@Override
	public List<String> getDefaultDataSqlList() {
		return new ArrayList<String>();
	}

	@Override
	public String getTablename() {
		return "EVENT";
	}

	@Override
	public void initFields() {
		fields.add(new DBField("recordId", 5, 0, 0, true, ""));
		fields.add(new DBField("eventId", 1, 10, 0, true, ""));
		fields.add(new DBField("sn", 1, 64, 0, true, ""));
		fields.add(new DBField("devicePortName", 1, 64, 0, true, ""));
		fields.add(new DBField("deviceHostName", 1, 128, 0, true, ""));
		fields.add(new DBField("occurTime", 3, 0, 0, true, ""));
	}

	@Override
	public String getPrimaryKey() {
		return "recordId";
	}

	@Override
	public void initIndecies() {
		// Serves EventDao's queries, which filter on devicePortName and an occurTime range.
		indecies.add("devicePortName, occurTime");
	}

}
