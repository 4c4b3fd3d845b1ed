/*
 * Serializable bean of five int and four String properties; every setter stores its argument
 * unchanged and every getter returns it, so nothing here is computed or checked.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Battery counts and ratings of a UPS.
 */
public class BatteryNumber implements Serializable {

	/**
	 * Keeping this at 1 lets serialized forms written before a field change still be read;
	 * changing it makes them unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int batn;
	private int batgn;
	private int batAHvalue;
	/**
	 * Stored on its own, not derived from batAHvalue or the counts: changing either leaves this
	 * value as it was.
	 */
	private int batTotalAHValue;
	private int batNumber;
	/**
	 * These four stay null until set and are kept as text, so a number in them is never parsed or
	 * range-checked here.
	 */
	private String batteryVBooster;
	private String batLifetime;
	private String commonBatteries;
	private String batteriesInstalled;

	public int getBatn() {
		return batn;
	}

	public void setBatn(int batn) {
		this.batn = batn;
	}

	public int getBatgn() {
		return batgn;
	}

	public void setBatgn(int batgn) {
		this.batgn = batgn;
	}

	public int getBatAHvalue() {
		return batAHvalue;
	}

	public void setBatAHvalue(int batAHvalue) {
		this.batAHvalue = batAHvalue;
	}

	public int getBatTotalAHValue() {
		return batTotalAHValue;
	}

	public void setBatTotalAHValue(int batTotalAHValue) {
		this.batTotalAHValue = batTotalAHValue;
	}

	public int getBatNumber() {
		return batNumber;
	}

	public void setBatNumber(int batNumber) {
		this.batNumber = batNumber;
	}

	public String getBatteryVBooster() {
		return batteryVBooster;
	}

	public void setBatteryVBooster(String batteryVBooster) {
		this.batteryVBooster = batteryVBooster;
	}

	public String getBatLifetime() {
		return batLifetime;
	}

	public void setBatLifetime(String batLifetime) {
		this.batLifetime = batLifetime;
	}

	public String getCommonBatteries() {
		return commonBatteries;
	}

	public void setCommonBatteries(String commonBatteries) {
		this.commonBatteries = commonBatteries;
	}

	public String getBatteriesInstalled() {
		return batteriesInstalled;
	}

	public void setBatteriesInstalled(String batteriesInstalled) {
		this.batteriesInstalled = batteriesInstalled;
	}
}
