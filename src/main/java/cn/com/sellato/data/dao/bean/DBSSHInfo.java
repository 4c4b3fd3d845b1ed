package cn.com.sellato.data.dao.bean;

import cn.com.sellato.data.tools.DBField;
import cn.com.sellato.data.tools.DBTable;

import java.util.ArrayList;
import java.util.List;

/** Computers shut down over SSH or through their agent (bean SSHInfo). */
public class DBSSHInfo extends DBTable {

	@Override
	public List<String> getDefaultDataSqlList() {
		return new ArrayList<String>();
	}

	@Override
	public String getTablename() {
		return "SSHINFO";
	}

	@Override
	public void initFields() {
		fields.add(new DBField("ip", 1, 64, 0, true, ""));
		fields.add(new DBField("user", 1, 64, 0, true, ""));
		fields.add(new DBField("password", 1, 256, 0, true, ""));
		fields.add(new DBField("sshMode", 4, 0, 0, true, ""));
	}

	@Override
	public String getPrimaryKey() {
		return null;
	}

	@Override
	public void initIndecies() {

	}

}
