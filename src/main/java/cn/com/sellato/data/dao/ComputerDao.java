package cn.com.sellato.data.dao;

import java.util.ArrayList;
import java.util.List;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.dao.bean.DBComputer;
import cn.com.sellato.data.tools.DBConnection;

/** The computers of the LAN, table COMPUTER (see data.dao.bean.DBComputer). */
public class ComputerDao {

	public List<ComputerConfig> selectAllComputer() {
		return DBConnection.query(ComputerConfig.class, "SELECT * FROM COMPUTER");
	}

	/** The computer of the address, or all of them for "all". */
	public ArrayList<ComputerConfig> selectComputer(String ipAddress) {
		return "all".equals(ipAddress) ? DBConnection.query(ComputerConfig.class, "SELECT * FROM COMPUTER ORDER BY ipAddress")
				: DBConnection.query(ComputerConfig.class, "SELECT * FROM COMPUTER WHERE ipAddress = ?", ipAddress);
	}

	public ArrayList<String> selectComputerIps() {
		return DBConnection.query(String.class, "SELECT ipAddress FROM COMPUTER ORDER BY ipAddress");
	}

	public boolean insertComputer(ComputerConfig computer) {
		DBComputer table = new DBComputer();
		return DBConnection.update(table.insertSql(), table.values(computer)) == 1;
	}

	/** Replaces the computer of the same address. */
	public boolean updateComputer(ComputerConfig computer) {
		return deleteComputer(computer.getIpAddress()) && insertComputer(computer);
	}

	public boolean deleteComputer(String ipAddress) {
		return DBConnection.update("DELETE FROM COMPUTER WHERE ipAddress = ?", ipAddress) > 0;
	}
}
