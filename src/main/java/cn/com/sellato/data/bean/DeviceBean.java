/*
 * Holds one device row as eight plain fields with matching getters and setters and no checks. The
 * int fields start at 0 and the Strings at null until set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * A UPS known to the monitor, as stored in the device table.
 */
public class DeviceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Introspection turns getF_recno into the property f_recno, because only the first character
	 * is lower-cased. Anything that maps this bean by name must use that exact spelling,
	 * underscore included.
	 */
	private int f_recno;
	private int area;
	private String name;
	private String deviceId;
	private String address;
	private String description;
	private String portName;
	private String snmpCommunityStr;

	public int getF_recno() {
		return f_recno;
	}

	public void setF_recno(int f_recno) {
		this.f_recno = f_recno;
	}

	public int getArea() {
		return area;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getSnmpCommunityStr() {
		return snmpCommunityStr;
	}

	public void setSnmpCommunityStr(String snmpCommunityStr) {
		this.snmpCommunityStr = snmpCommunityStr;
	}
}
