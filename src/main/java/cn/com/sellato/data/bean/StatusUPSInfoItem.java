/*
 * A plain serializable holder for one row of a UPS information page, built either in one step
 * through the three-argument constructor or empty and then filled through the setters.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * One line of a UPS information page: label (a message key), value and unit.
 */
public class StatusUPSInfoItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private String value;
	private String unit;

	public StatusUPSInfoItem() {
	}

	/**
	 * Stores the three strings as given, without checks, so any of them may be null.
	 */
	public StatusUPSInfoItem(String label, String value, String unit) {
		this.label = label;
		this.value = value;
		this.unit = unit;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
