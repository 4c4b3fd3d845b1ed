package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.dao.bean.DBBuyInfo;
import cn.com.sellato.data.tools.DBConnection;

import java.util.ArrayList;
import java.util.Date;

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

	/** The record of the UPS last seen on a port; null if none. */
	public BuyInfo getBuyInfoByPort(String portName) {
		return DBConnection.first(BuyInfo.class, "SELECT * FROM BUYINFO WHERE portName = ?", portName);
	}

	/** The records of the UPSs bought between the two dates (both included), by date of purchase. */
	public ArrayList<BuyInfo> getBuyInfos(Date startDate, Date stopDate) {
		return DBConnection.query(BuyInfo.class,
				"SELECT * FROM BUYINFO WHERE upsBuyDate BETWEEN ? AND ? ORDER BY upsBuyDate", startDate, stopDate);
	}

	/** Stores the purchase data of the record with the info's serial number, protocol and port. */
	public void updateBuyInfo(BuyInfo info) {
		DBConnection.update("UPDATE BUYINFO SET upspn = ?, upsCName = ?, upsBuyDate = ?, upsWarranty = ?, batteryBuyDate = ?,"
				+ " batteryWarranty = ?, batteryLifetime = ?, usePrompt = ? WHERE deviceId = ? AND ptid = ? AND portName = ?",
				info.getUpspn(), info.getUpsCName(), info.getUpsBuyDate(), info.getUpsWarranty(), info.getBatteryBuyDate(),
				info.getBatteryWarranty(), info.getBatteryLifetime(), info.isUsePrompt(), info.getDeviceId(),
				info.getPtid(), info.getPortName());
	}

	public void addBuyInfo(BuyInfo info) {
		DBBuyInfo table = new DBBuyInfo();
		DBConnection.update(table.insertSql(), table.values(info));
	}

	public void updatePortName(String deviceId, String ptid, String portName) {
		DBConnection.update("UPDATE BUYINFO SET portName = ? WHERE deviceId = ? AND ptid = ?", portName, deviceId, ptid);
	}
}
