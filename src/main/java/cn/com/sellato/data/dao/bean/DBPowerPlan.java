/*
 * Describes the POWERPLAN table for DBTable: thirteen columns keyed by planId, with no indices and
 * no default rows, so DBCreate creates it empty.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/** Plans to switch UPSs off and on again (bean PowerPlan; the form of its values: data.dao.PlanDao). */
public class DBPowerPlan extends DBTable {

	@Override
	public List<String> getDefaultDataSqlList() {
		return new ArrayList<String>();
	}

	@Override
	public String getTablename() {
		return "POWERPLAN";
	}

	@Override
	public void initFields() {
		// The column order sets both the order of the names in insertSql and the order in which
		// values(bean) reads the bean's same-named properties. A new column needs a bean property
		// of that name, or it is stored as null.
		fields.add(new DBField("planId", 5, 0, 0, true, ""));
		fields.add(new DBField("deviceId", 0, 0, 0, true, ""));
		fields.add(new DBField("ports", 1, 256, 0, true, ""));
		fields.add(new DBField("cycle", 1, 16, 0, true, ""));
		fields.add(new DBField("offDate", 3, 0, 0, true, ""));
		fields.add(new DBField("offTime", 3, 0, 0, true, ""));
		fields.add(new DBField("offWeek", 0, 0, 0, true, ""));
		fields.add(new DBField("onDate", 3, 0, 0, true, ""));
		fields.add(new DBField("onTime", 3, 0, 0, true, ""));
		fields.add(new DBField("onWeek", 0, 0, 0, true, ""));
		fields.add(new DBField("dialogMethod", 4, 0, 0, true, ""));
		fields.add(new DBField("beforeTime", 0, 0, 0, true, ""));
		fields.add(new DBField("intervalTime", 0, 0, 0, true, ""));
	}

	@Override
	public String getPrimaryKey() {
		return "planId";
	}

	@Override
	public void initIndecies() {

	}

}
