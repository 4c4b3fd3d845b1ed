package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.dao.bean.DBBuyInfo;
import cn.com.sellato.data.tools.DBConnection;

/** Purchase and warranty records of the UPSs, table BUYINFO (see data.dao.bean.DBBuyInfo). */
public class BatteryWarnDao {

	/** The record of a UPS by serial number and protocol, on whatever port; null if none. */
	public BuyInfo getBuyInfo(String deviceId, String ptid) {
		return DBConnection.first(BuyInfo.class, "SELECT * FROM BUYINFO WHERE deviceId = ? AND ptid = ?", deviceId, ptid);
	}

	/** The record of a UPS by serial number, protocol and port; null if none. */
	public BuyInfo getBuyInfo(String deviceId, String ptid, String portName) {
		return DBConnection.first(BuyInfo.class, "SELECT * FROM BUYINFO WHERE deviceId = ? AND ptid = ? AND portName = ?",
				deviceId, ptid, portName);
	}

	public void addBuyInfo(BuyInfo info) {
		DBBuyInfo table = new DBBuyInfo();
		DBConnection.update(table.insertSql(), table.values(info));
	}

	public void updatePortName(String deviceId, String ptid, String portName) {
		DBConnection.update("UPDATE BUYINFO SET portName = ? WHERE deviceId = ? AND ptid = ?", portName, deviceId, ptid);
	}
}
