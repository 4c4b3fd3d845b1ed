/*
 * Bean holding the low and high ends of the line voltage window as whole numbers. Both read 0
 * until set, and nothing here checks that the low end stays below the high end.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * The line (input) voltage window of a UPS.
 */
public class LineVoltage implements Serializable {

	private static final long serialVersionUID = 1L;

	private int lineLowVoltage;
	private int lineHighVoltage;

	public int getLineLowVoltage() {
		return lineLowVoltage;
	}

	public void setLineLowVoltage(int lineLowVoltage) {
		this.lineLowVoltage = lineLowVoltage;
	}

	public int getLineHighVoltage() {
		return lineHighVoltage;
	}

	public void setLineHighVoltage(int lineHighVoltage) {
		this.lineHighVoltage = lineHighVoltage;
	}
}
