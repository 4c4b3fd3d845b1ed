package cn.com.sellato.data.dao;

import java.util.ArrayList;

import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.DeviceComboBox;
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

	/** Adds the UPS found on the port (its name empty: the port stands for it), unless it is known. */
	public void addDevice(String portName, String ptid) {
		DBConnection.update("INSERT INTO DEVICE (name, portName, ptid) SELECT '', ?, ? WHERE NOT EXISTS "
				+ "(SELECT 1 FROM DEVICE WHERE portName = ?)", portName, ptid, portName);
	}

	public ArrayList<DeviceBean> selectDeviceList() {
		return DBConnection.query(DeviceBean.class, "SELECT * FROM DEVICE ORDER BY f_recno");
	}

	/** The devices of the area (0: any) whose port and name contain the given texts. */
	public ArrayList<DeviceBean> selectDeviceListBy(int area, String portName, String name) {
		return DBConnection.query(DeviceBean.class, "SELECT * FROM DEVICE WHERE (? = 0 OR area = ?) AND portName LIKE ? "
				+ "AND COALESCE(name, '') LIKE ? ORDER BY f_recno", area, area, "%" + portName + "%", "%" + name + "%");
	}

	/** The protocol ids of the devices, each once. */
	public ArrayList<String> selectDevicePtidList() {
		return DBConnection.query(String.class, "SELECT DISTINCT ptid FROM DEVICE WHERE ptid IS NOT NULL ORDER BY ptid");
	}

	/**
	 * Choices of the devices, of one protocol id unless ptid is null: the name (else the port) and
	 * the number.
	 */
	public ArrayList<DeviceComboBox> selectDeviceComboBox(String ptid) {
		String sql = "SELECT COALESCE(NULLIF(name, ''), portName) AS label, f_recno AS data FROM DEVICE";
		return ptid == null ? DBConnection.query(DeviceComboBox.class, sql + " ORDER BY f_recno")
				: DBConnection.query(DeviceComboBox.class, sql + " WHERE ptid = ? ORDER BY f_recno", ptid);
	}

	/** The number of the first device of the protocol id; 0 if none. */
	public int selectFrecno(String ptid) {
		String no = DBConnection.first(String.class, "SELECT f_recno FROM DEVICE WHERE ptid = ? ORDER BY f_recno", ptid);
		return no == null ? 0 : Integer.parseInt(no);
	}

	/** How many devices other than the one numbered except are in the area. */
	public int countAreaDevices(int area, int except) {
		return Integer.parseInt(DBConnection.first(String.class, "SELECT COUNT(*) FROM DEVICE WHERE area = ? AND f_recno <> ?",
				area, except));
	}

	/** Stores what the settings page edits: name, serial number, area, address and description. */
	public boolean updateDevice(DeviceBean device) {
		return DBConnection.update("UPDATE DEVICE SET name = ?, deviceId = ?, area = ?, address = ?, description = ? "
				+ "WHERE f_recno = ?", device.getName(), device.getDeviceId(), device.getArea(), device.getAddress(),
				device.getDescription(), device.getF_recno()) == 1;
	}

	public boolean deleteDevice(int f_recno) {
		return DBConnection.update("DELETE FROM DEVICE WHERE f_recno = ?", f_recno) == 1;
	}

	/** Places the device on its area's picture. */
	public void updateAreaXY(int f_recno, int x, int y) {
		DBConnection.update("UPDATE DEVICE SET areaX = ?, areaY = ? WHERE f_recno = ?", x, y, f_recno);
	}
}
