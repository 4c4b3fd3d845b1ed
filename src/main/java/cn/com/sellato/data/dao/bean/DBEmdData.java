/*
 * Declares EMDDATA for DBTable: five columns with recordId as primary key, no seeded rows and one
 * index. EmdDao deletes a reading by recordId and lists the distinct emdId values that have
 * readings.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/** The readings of the environment monitoring devices (bean EmdData). */
public class DBEmdData extends DBTable {

	@Override
	public List<String> getDefaultDataSqlList() {
		return new ArrayList<String>();
	}

	@Override
	public String getTablename() {
		return "EMDDATA";
	}

	@Override
	public void initFields() {
		fields.add(new DBField("recordId", 5, 0, 0, true, ""));
		fields.add(new DBField("emdId", 1, 64, 0, false, ""));
		fields.add(new DBField("temperature", 1, 16, 0, true, ""));
		fields.add(new DBField("humidity", 1, 16, 0, true, ""));
		fields.add(new DBField("recordTime", 3, 0, 0, true, ""));
	}

	@Override
	public String getPrimaryKey() {
		return "recordId";
	}

	@Override
	public void initIndecies() {
		// Fits EmdDao.selectEmdData, which filters on one emdId and a recordTime range and orders
		// by recordTime.
		indecies.add("emdId, recordTime");
	}

}
