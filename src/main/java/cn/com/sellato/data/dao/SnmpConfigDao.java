package cn.com.sellato.data.dao;

import java.util.ArrayList;

import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.data.dao.bean.DBSnmpConfig;
import cn.com.sellato.data.tools.DBConnection;

/** The SNMP users of the cards and of the trap receivers, table SNMPCONFIG (see DBSnmpConfig). */
public class SnmpConfigDao {

	/** The trap receivers' users (snmpIP "trap&" + address) when trap is true, else the cards' users. */
	public ArrayList<SNMPConfig> qrySNMPConfigs(boolean trap) {
		return DBConnection.query(SNMPConfig.class,
				"SELECT * FROM SNMPCONFIG WHERE (snmpIP LIKE 'trap&%') = ? ORDER BY snmpIP", trap);
	}

	public boolean insert(SNMPConfig config) {
		DBSnmpConfig table = new DBSnmpConfig();
		return DBConnection.update(table.insertSql(), table.values(config)) == 1;
	}

	/** Replaces the user of the config's snmpIP. */
	public boolean update(SNMPConfig config) {
		return delete(config.getSnmpIP()) && insert(config);
	}

	public boolean delete(String snmpIP) {
		return DBConnection.update("DELETE FROM SNMPCONFIG WHERE snmpIP = ?", snmpIP) > 0;
	}
}
