/*
 * Describes the AREA table to the shared DBTable machinery: its name, four columns with f_recno as
 * primary key, no indexes and no seeded rows. DEVICE rows point to an area through their area
 * column, and DeviceDao filters and counts devices by that number.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/** Groups of UPSs shown as one map page, numbered by f_recno (bean Area). */
public class DBArea extends DBTable {

	@Override
	public List<String> getDefaultDataSqlList() {
		return new ArrayList<String>();
	}

	@Override
	public String getTablename() {
		return "AREA";
	}

	@Override
	public void initFields() {
		fields.add(new DBField("f_recno", 5, 0, 0, true, ""));
		fields.add(new DBField("name", 1, 128, 0, true, ""));
		fields.add(new DBField("bgImage", 1, 256, 0, true, ""));
		fields.add(new DBField("description", 1, 512, 0, true, ""));
	}

	@Override
	public String getPrimaryKey() {
		return "f_recno";
	}

	@Override
	public void initIndecies() {

	}

}
