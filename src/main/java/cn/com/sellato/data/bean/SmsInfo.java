/*
 * Bean of SMS modem settings: port, bit setting, recipient numbers and whether pdu mode is on. The
 * strings are null and pdu is false until set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * SMS modem settings, kept in config/ups.properties under SmsInfo.<field>.
 */
public class SmsInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String bit;
	private String comPort;
	/**
	 * All recipient numbers share one string, so splitting them is left to the reader.
	 */
	private String mobileNums;
	private boolean pdu;

	public String getBit() {
		return bit;
	}

	public void setBit(String bit) {
		this.bit = bit;
	}

	public String getComPort() {
		return comPort;
	}

	public void setComPort(String comPort) {
		this.comPort = comPort;
	}

	public String getMobileNums() {
		return mobileNums;
	}

	public void setMobileNums(String mobileNums) {
		this.mobileNums = mobileNums;
	}

	public boolean isPdu() {
		return pdu;
	}

	public void setPdu(boolean pdu) {
		this.pdu = pdu;
	}
}
