package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The UPSs the monitor knows, numbered by f_recno (bean DeviceBean). An SNMP card's port name is
 * its address and its protocol id starts with "SNMP". areaX, areaY place it on its area's picture.
 */
public class DBDevice extends DBTable {

	@Override
	public List<String> getDefaultDataSqlList() {
		return new ArrayList<String>();
	}

	@Override
	public String getTablename() {
		return "DEVICE";
	}

	@Override
	public void initFields() {
		fields.add(new DBField("f_recno", 5, 0, 0, true, ""));
		fields.add(new DBField("name", 1, 128, 0, true, ""));
		fields.add(new DBField("deviceId", 1, 64, 0, true, ""));
		fields.add(new DBField("ptid", 1, 16, 0, true, ""));
		fields.add(new DBField("portName", 1, 64, 0, true, ""));
		fields.add(new DBField("area", 0, 0, 0, true, ""));
		fields.add(new DBField("address", 1, 256, 0, true, ""));
		fields.add(new DBField("description", 1, 512, 0, true, ""));
		fields.add(new DBField("macAddress", 1, 32, 0, true, ""));
		fields.add(new DBField("snmpCommunityStr", 1, 64, 0, true, ""));
		fields.add(new DBField("areaX", 0, 0, 0, true, ""));
		fields.add(new DBField("areaY", 0, 0, 0, true, ""));
	}

	@Override
	public String getPrimaryKey() {
		return "f_recno";
	}

	@Override
	public void initIndecies() {
		indecies.add("portName");
	}

}
