/*
 * Describes the WAKEUPPLAN table: seven columns keyed by f_recno, with no indices and no default
 * rows, so DBCreate creates it empty.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/** Plans to wake a computer of the LAN (bean WakeupPlan, with the computer's addresses). */
public class DBWakeupPlan extends DBTable {

	@Override
	public List<String> getDefaultDataSqlList() {
		return new ArrayList<String>();
	}

	@Override
	public String getTablename() {
		return "WAKEUPPLAN";
	}

	@Override
	public void initFields() {
		fields.add(new DBField("f_recno", 5, 0, 0, true, ""));
		fields.add(new DBField("ipAddress", 1, 64, 0, true, ""));
		fields.add(new DBField("macAddress", 1, 32, 0, true, ""));
		fields.add(new DBField("cycle", 1, 16, 0, true, ""));
		fields.add(new DBField("planDate", 3, 0, 0, true, ""));
		fields.add(new DBField("planTime", 3, 0, 0, true, ""));
		fields.add(new DBField("planWeek", 0, 0, 0, true, ""));
	}

	@Override
	public String getPrimaryKey() {
		// Unlike the power and test plan tables, the key here is f_recno, so createSql's PRIMARY
		// KEY clause and limitRecord's ordering use that column.
		return "f_recno";
	}

	@Override
	public void initIndecies() {

	}

}
