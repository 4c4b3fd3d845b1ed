package cn.com.sellato.data.dao;

import java.util.List;

import cn.com.sellato.data.bean.SSHInfo;
import cn.com.sellato.data.dao.bean.DBSSHInfo;
import cn.com.sellato.data.tools.DBConnection;

/** The computers shut down remotely, table SSHINFO (see data.dao.bean.DBSSHInfo). */
public class SSHInfoDao {

	public List<SSHInfo> getSSHInfos() {
		return DBConnection.query(SSHInfo.class, "SELECT * FROM SSHINFO");
	}

	/** Removes every computer. */
	public void clearRemoteIP() {
		DBConnection.update("DELETE FROM SSHINFO");
	}

	public void addInfo(SSHInfo info) {
		DBSSHInfo table = new DBSSHInfo();
		DBConnection.update(table.insertSql(), table.values(info));
	}
}
