/*
 * Describes the DBCONFIG key-value table for the table framework: three columns, no primary key or
 * indexes, and default rows written as INSERT statements with one placeholder each. Each
 * statement's bound value is stored in the static map under the statement text, so a caller must
 * look it up there after calling getDefaultDataSqlList.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;
import cn.com.sellato.utilities.AES128CBC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBConfig extends DBTable {

	/**
	 * Shared by all instances and never cleared, so repeated calls overwrite the same keys with
	 * the same values.
	 */
	public static Map<String, String> map = new HashMap<String, String>();

	@Override
	public List<String> getDefaultDataSqlList() {
		List<String> defaultStrs = new ArrayList<String>();

		String pass = "administrator";
		if (MyConstants.Customized.equals("Forza")) {
			pass = "111296";
		}
		// The default password is stored encrypted, and that one value seeds the manager, guest,
		// modbus and email passwords.
		pass = AES128CBC.encryptLocal(pass);

		map.put("INSERT INTO DBCONFIG VALUES ('managerPassword', ?, '')", pass);
		map.put("INSERT INTO DBCONFIG VALUES ('guestPassword', ?, '')", pass);
		map.put("INSERT INTO DBCONFIG VALUES ('GlobalConfig.modbusPassword', ?, '')", pass);

		map.put("INSERT INTO DBCONFIG VALUES ('EmailInfo.sender',?, '')", "emailaddress@test.com");
		map.put("INSERT INTO DBCONFIG VALUES ('EmailInfo.account', ?, '')", "test");
		map.put("INSERT INTO DBCONFIG VALUES ('EmailInfo.password', ?, '')", pass);
		map.put("INSERT INTO DBCONFIG VALUES ('EmailInfo.port', ?, '')", "25");
		map.put("INSERT INTO DBCONFIG VALUES ('EmailInfo.encrypt',?, '')", "none");
		map.put("INSERT INTO DBCONFIG VALUES ('EmailInfo.needAuth',?, '')", "true");
		map.put("INSERT INTO DBCONFIG VALUES ('EmailInfo.recievers', ?, '')", "email_reciver@test.com");
		map.put("INSERT INTO DBCONFIG VALUES ('EmailInfo.smtp',?, '')", "smtp.test.com");
		map.put("INSERT INTO DBCONFIG VALUES ('systempwd',?, '')", "");

		// The returned order follows HashMap iteration, not insertion order.
		defaultStrs.addAll(map.keySet());

		return defaultStrs;
	}

	@Override
	public String getTablename() {
		return "DBCONFIG";
	}

	@Override
	public void initFields() {
		// configKey is the only column declared non-nullable.
		fields.add(new DBField("configKey", 1, 32, 0, false, ""));
		fields.add(new DBField("configvalue", 1, 1024, 0, true, ""));
		fields.add(new DBField("descriptionptid", 1, 10, 0, true, ""));
	}

	@Override
	public String getPrimaryKey() {
		// Returning null means the table has no primary key.
		return null;
	}

	@Override
	public void initIndecies() {

	}

}
