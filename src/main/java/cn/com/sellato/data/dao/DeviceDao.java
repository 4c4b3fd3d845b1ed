package cn.com.sellato.data.dao;

import java.util.ArrayList;

import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.tools.DBConnection;

/** The UPSs the monitor knows, table DEVICE (see data.dao.bean.DBDevice). */
public class DeviceDao {

	/** The device of the number; null if none. */
	public DeviceBean selectDeviceByNo(int f_recno) {
		return DBConnection.first(DeviceBean.class, "SELECT * FROM DEVICE WHERE f_recno = ?", f_recno);
	}

	/** The device on the port (a local port name such as "USB1" or "ttyS0", or a card's IP); null if none. */
	public DeviceBean selectDeviceByPortName(String portName) {
		return DBConnection.first(DeviceBean.class, "SELECT * FROM DEVICE WHERE portName = ?", portName);
	}

	/** The device of the SNMP card with that MAC address; null if none. */
	public DeviceBean selectDeviceByMacAddress(String macAddress) {
		return DBConnection.first(DeviceBean.class, "SELECT * FROM DEVICE WHERE macAddress = ?", macAddress);
	}

	/** The addresses of the SNMP cards: their port name, under a protocol id starting "SNMP". */
	public ArrayList<String> selectSNMPDevice() {
		return DBConnection.query(String.class, "SELECT portName FROM DEVICE WHERE ptid LIKE ? ORDER BY f_recno", "SNMP%");
	}
}
