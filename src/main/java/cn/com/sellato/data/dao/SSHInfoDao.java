package cn.com.sellato.data.dao;

import java.util.List;

import cn.com.sellato.data.bean.SSHInfo;
import cn.com.sellato.data.tools.DBConnection;

/**
 * The SSH or agent access of the computers the user enters (address, user, password, sshMode), read
 * from and written to their table COMPUTER (see data.dao.bean.DBComputer and ComputerDao).
 */
public class SSHInfoDao {

	/** The column user is quoted: unquoted in a select list, H2 reads it as the function CURRENT_USER. */
	public List<SSHInfo> getSSHInfos() {
		return DBConnection.query(SSHInfo.class, "SELECT ipAddress AS ip, \"USER\", password, sshMode FROM COMPUTER");
	}

	/** Removes every computer. */
	public void clearRemoteIP() {
		DBConnection.update("DELETE FROM COMPUTER");
	}

	/** Adds a computer with the address and access of the info. */
	public void addInfo(SSHInfo info) {
		DBConnection.update("INSERT INTO COMPUTER (ipAddress, user, password, sshMode) VALUES (?, ?, ?, ?)", info.getIp(),
				info.getUser(), info.getPassword(), info.isSshMode());
	}
}
