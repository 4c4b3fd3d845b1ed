package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Serial settings of one Modbus port. GlobalConfig.modBusComConfig holds one entry per port,
 * entries separated by ';', each "comPort,baudrate,parity,stopBit,dataBit,deviceIds" (the fields
 * the web's ModbusSet carries). A new object holds the defaults used for a port with no entry.
 */
public class ModBusConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	private String comPort = "";
	private int baudrate = 9600;
	private int parity = 0;
	private int stopBit = 1;
	private int dataBit = 8;
	private String deviceIds = "1";

	/** Reads one entry; an entry holding only the port keeps the defaults for the rest. */
	public void parseString(String str) {
		String[] v = str.split(",", 6);
		comPort = v[0].trim();
		if (v.length == 6) {
			baudrate = Integer.parseInt(v[1].trim());
			parity = Integer.parseInt(v[2].trim());
			stopBit = Integer.parseInt(v[3].trim());
			dataBit = Integer.parseInt(v[4].trim());
			deviceIds = v[5].trim();
		}
	}

	public String getComPort() {
		return comPort;
	}

	public int getBaudrate() {
		return baudrate;
	}

	public int getParity() {
		return parity;
	}

	public int getStopBit() {
		return stopBit;
	}

	public int getDataBit() {
		return dataBit;
	}

	public String getDeviceIds() {
		return deviceIds;
	}
}
