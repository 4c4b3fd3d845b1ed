package cn.com.sellato.data.dao;

import java.util.List;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.tools.DBConnection;

/** The computers of the LAN, table COMPUTER (see data.dao.bean.DBComputer). */
public class ComputerDao {

	public List<ComputerConfig> selectAllComputer() {
		return DBConnection.query(ComputerConfig.class, "SELECT * FROM COMPUTER");
	}
}
