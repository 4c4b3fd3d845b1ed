/*
 * Describes the TESTPLAN table: ten columns keyed by planId, with no indices and no default rows.
 * values(bean) fills each column from the bean property of its name, or null where there is none.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/** Plans to run battery tests (bean TestPlan; the form of its values: data.dao.PlanDao). */
public class DBTestPlan extends DBTable {

	@Override
	public List<String> getDefaultDataSqlList() {
		return new ArrayList<String>();
	}

	@Override
	public String getTablename() {
		return "TESTPLAN";
	}

	@Override
	public void initFields() {
		fields.add(new DBField("planId", 5, 0, 0, true, ""));
		fields.add(new DBField("deviceId", 0, 0, 0, true, ""));
		fields.add(new DBField("ports", 1, 256, 0, true, ""));
		fields.add(new DBField("cycle", 1, 16, 0, true, ""));
		fields.add(new DBField("operation", 1, 32, 0, true, ""));
		fields.add(new DBField("delayMinute", 2, 0, 0, true, ""));
		fields.add(new DBField("planDate", 3, 0, 0, true, ""));
		fields.add(new DBField("planTime", 3, 0, 0, true, ""));
		fields.add(new DBField("planWeek", 0, 0, 0, true, ""));
		fields.add(new DBField("planMonth", 0, 0, 0, true, ""));
	}

	@Override
	public String getPrimaryKey() {
		// The key named here goes into createSql's PRIMARY KEY clause and is the column
		// limitRecord orders by to keep the newest rows.
		return "planId";
	}

	@Override
	public void initIndecies() {

	}

}
