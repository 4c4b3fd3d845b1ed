/*
 * Declares EMDINFO for DBTable: four columns, no primary key, no index and no seeded rows; EmdDao
 * lists the messages by node and then messageId.
 */
package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/** The messages an environment monitoring device (EMD) node can report, with their level (bean EmdInfo). */
public class DBEmdInfo extends DBTable {

	@Override
	public List<String> getDefaultDataSqlList() {
		return new ArrayList<String>();
	}

	@Override
	public String getTablename() {
		return "EMDINFO";
	}

	@Override
	public void initFields() {
		// messageId is text, yet EmdDao.insertEmdInfo casts it to an integer to pick the next one,
		// so every id must be digits: with ids "1", "2" and "10" a new message gets "11", and an
		// empty table gives "1".
		fields.add(new DBField("messageId", 1, 16, 0, false, ""));
		fields.add(new DBField("message", 1, 256, 0, true, ""));
		fields.add(new DBField("node", 0, 0, 0, true, ""));
		fields.add(new DBField("level", 0, 0, 0, true, ""));
	}

	@Override
	public String getPrimaryKey() {
		return null;
	}

	@Override
	public void initIndecies() {

	}

}
