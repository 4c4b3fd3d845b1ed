/*
 * Bean of an SNMP card's environment readings, each a text value paired with a text unit field of
 * the same name plus "Unit". Nothing links a value to its unit, so setting one leaves the other
 * untouched, and a reader showing a reading should fetch both. All fields are null until set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Environment readings of an SNMP card (temperature, humidity, smoke, door contacts), as text
 * with their units.
 */
public class SnmpEnvInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text so a reading keeps the exact form the card gave, decimals included. Comparing
	 * it with a limit needs parsing first.
	 */
	private String workTemperature;
	private String workTemperatureUnit;
	private String workHumidity;
	private String workHumidityUnit;
	/**
	 * smogPercent has its own unit field even though its name says percent, so display code should
	 * take the unit from smogPercentUnit.
	 */
	private String smogPercent;
	private String smogPercentUnit;
	/**
	 * These are four door contacts, numbered 1 to 4, each a value and unit pair. No list holds
	 * them, so adding a fifth means a new pair of fields plus its getters and setters.
	 */
	private String janitorWarning1;
	private String janitorWarning1Unit;
	private String janitorWarning2;
	private String janitorWarning2Unit;
	private String janitorWarning3;
	private String janitorWarning3Unit;
	private String janitorWarning4;
	/**
	 * This is the last unit field. Every reading has exactly one unit field, giving fourteen
	 * fields in all.
	 */
	private String janitorWarning4Unit;

	public String getWorkTemperature() {
		return workTemperature;
	}

	public void setWorkTemperature(String workTemperature) {
		this.workTemperature = workTemperature;
	}

	public String getWorkTemperatureUnit() {
		return workTemperatureUnit;
	}

	public void setWorkTemperatureUnit(String workTemperatureUnit) {
		this.workTemperatureUnit = workTemperatureUnit;
	}

	public String getWorkHumidity() {
		return workHumidity;
	}

	public void setWorkHumidity(String workHumidity) {
		this.workHumidity = workHumidity;
	}

	public String getWorkHumidityUnit() {
		return workHumidityUnit;
	}

	public void setWorkHumidityUnit(String workHumidityUnit) {
		this.workHumidityUnit = workHumidityUnit;
	}

	public String getSmogPercent() {
		return smogPercent;
	}

	public void setSmogPercent(String smogPercent) {
		this.smogPercent = smogPercent;
	}

	public String getSmogPercentUnit() {
		return smogPercentUnit;
	}

	public void setSmogPercentUnit(String smogPercentUnit) {
		this.smogPercentUnit = smogPercentUnit;
	}

	public String getJanitorWarning1() {
		return janitorWarning1;
	}

	public void setJanitorWarning1(String janitorWarning1) {
		this.janitorWarning1 = janitorWarning1;
	}

	public String getJanitorWarning1Unit() {
		return janitorWarning1Unit;
	}

	public void setJanitorWarning1Unit(String janitorWarning1Unit) {
		this.janitorWarning1Unit = janitorWarning1Unit;
	}

	public String getJanitorWarning2() {
		return janitorWarning2;
	}

	public void setJanitorWarning2(String janitorWarning2) {
		this.janitorWarning2 = janitorWarning2;
	}

	public String getJanitorWarning2Unit() {
		return janitorWarning2Unit;
	}

	public void setJanitorWarning2Unit(String janitorWarning2Unit) {
		this.janitorWarning2Unit = janitorWarning2Unit;
	}

	public String getJanitorWarning3() {
		return janitorWarning3;
	}

	public void setJanitorWarning3(String janitorWarning3) {
		this.janitorWarning3 = janitorWarning3;
	}

	public String getJanitorWarning3Unit() {
		return janitorWarning3Unit;
	}

	public void setJanitorWarning3Unit(String janitorWarning3Unit) {
		this.janitorWarning3Unit = janitorWarning3Unit;
	}

	public String getJanitorWarning4() {
		return janitorWarning4;
	}

	public void setJanitorWarning4(String janitorWarning4) {
		this.janitorWarning4 = janitorWarning4;
	}

	public String getJanitorWarning4Unit() {
		return janitorWarning4Unit;
	}

	public void setJanitorWarning4Unit(String janitorWarning4Unit) {
		this.janitorWarning4Unit = janitorWarning4Unit;
	}
}
