/*
 * Describes the SNMPCONFIG table: eleven columns with no primary key, no indices and no default
 * rows.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The SNMP users of the SNMP cards and of the trap receivers (bean SNMPConfig); a trap receiver's
 * snmpIP is "trap&" and its address.
 */
public class DBSnmpConfig extends DBTable {

	/**
	 * An empty list means createTables runs no default statements for this table.
	 */
	@Override
	public List<String> getDefaultDataSqlList() {
		return new ArrayList<String>();
	}

	@Override
	public String getTablename() {
		return "SNMPCONFIG";
	}

	@Override
	public void initFields() {
		fields.add(new DBField("snmpIP", 1, 80, 0, false, ""));
		fields.add(new DBField("v3", 4, 0, 0, true, ""));
		fields.add(new DBField("authentication", 4, 0, 0, true, ""));
		fields.add(new DBField("privacy", 4, 0, 0, true, ""));
		fields.add(new DBField("authenticationProtocol", 1, 32, 0, true, ""));
		fields.add(new DBField("authPassword", 1, 256, 0, true, ""));
		fields.add(new DBField("privacyProtocol", 1, 32, 0, true, ""));
		fields.add(new DBField("priPassword", 1, 256, 0, true, ""));
		fields.add(new DBField("securityName", 1, 64, 0, true, ""));
		fields.add(new DBField("contextName", 1, 64, 0, true, ""));
		fields.add(new DBField("communityStr", 1, 64, 0, true, ""));
	}

	/**
	 * Null makes createSql leave out the PRIMARY KEY clause, and with no indices either, nothing
	 * in createSql makes snmpIP or any other column unique.
	 */
	@Override
	public String getPrimaryKey() {
		return null;
	}

	@Override
	public void initIndecies() {

	}

}
