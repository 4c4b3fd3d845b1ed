/*
 * Bean carrying one port's Modbus serial settings. Unlike ModBusConfig, a new object has no
 * defaults, so the numbers read 0 and the strings read null until set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * The serial settings of a Modbus port and the device ids polled on it.
 */
public class ModbusSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private String portName;
	/**
	 * Kept as text, matching the last field of a ModBusConfig entry, which parseString splits off
	 * with a limit of 6, so the value may itself contain commas.
	 */
	private String deviceIds;
	private int baudrate;
	private int parity;
	private int stopBit;
	private int dataBit;

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getDeviceIds() {
		return deviceIds;
	}

	public void setDeviceIds(String deviceIds) {
		this.deviceIds = deviceIds;
	}

	public int getBaudrate() {
		return baudrate;
	}

	public void setBaudrate(int baudrate) {
		this.baudrate = baudrate;
	}

	public int getParity() {
		return parity;
	}

	public void setParity(int parity) {
		this.parity = parity;
	}

	public int getStopBit() {
		return stopBit;
	}

	public void setStopBit(int stopBit) {
		this.stopBit = stopBit;
	}

	public int getDataBit() {
		return dataBit;
	}

	public void setDataBit(int dataBit) {
		this.dataBit = dataBit;
	}
}
