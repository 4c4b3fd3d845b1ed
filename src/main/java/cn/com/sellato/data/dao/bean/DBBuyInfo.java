/*
 * Describes the BUYINFO table to DBTable: its name, eleven columns, no seeded rows, no primary key
 * and one composite index. A UPS's record is found by its serial number, protocol id and port name
 * together rather than by a single key.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/** Purchase and warranty record of each UPS, by serial number, protocol and port (bean BuyInfo). */
public class DBBuyInfo extends DBTable {

	@Override
	public List<String> getDefaultDataSqlList() {
		return new ArrayList<String>();
	}

	@Override
	public String getTablename() {
		return "BUYINFO";
	}

	@Override
	public void initFields() {
		fields.add(new DBField("deviceId", 1, 64, 0, true, ""));
		fields.add(new DBField("ptid", 1, 16, 0, true, ""));
		fields.add(new DBField("portName", 1, 64, 0, true, ""));
		fields.add(new DBField("upspn", 1, 64, 0, true, ""));
		fields.add(new DBField("upsCName", 1, 128, 0, true, ""));
		fields.add(new DBField("upsBuyDate", 3, 0, 0, true, ""));
		fields.add(new DBField("upsWarranty", 0, 0, 0, true, ""));
		fields.add(new DBField("batteryBuyDate", 3, 0, 0, true, ""));
		fields.add(new DBField("batteryWarranty", 0, 0, 0, true, ""));
		fields.add(new DBField("batteryLifetime", 0, 0, 0, true, ""));
		fields.add(new DBField("usePrompt", 4, 0, 0, true, ""));
	}

	@Override
	public String getPrimaryKey() {
		return null;
	}

	@Override
	public void initIndecies() {
		// With getPrimaryKey returning null, this index over the three identifying columns is what
		// serves lookups of one UPS's record.
		indecies.add("deviceId, ptid, portName");
	}

}
