/*
 * A mutable serializable record of one scheduled wake-up, with no logic or checks: the ints start
 * at 0 and the Strings and Dates at null until set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A plan to wake a computer (Wake-on-LAN) of ipAddress and macAddress: once, daily or weekly.
 */
public class WakeupPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	private int f_recno;
	/**
	 * ipAddress and macAddress are free text; no format is checked.
	 */
	private String ipAddress;
	private String macAddress;
	/**
	 * planWeek is a plain int with no range check here.
	 */
	private int planWeek;
	private String cycle;
	/**
	 * The getters return the stored Date objects themselves, so changing a returned Date changes
	 * the plan.
	 */
	private Date planDate;
	private Date planTime;

	public int getF_recno() {
		return f_recno;
	}

	public void setF_recno(int f_recno) {
		this.f_recno = f_recno;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public int getPlanWeek() {
		return planWeek;
	}

	public void setPlanWeek(int planWeek) {
		this.planWeek = planWeek;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public Date getPlanDate() {
		return planDate;
	}

	public void setPlanDate(Date planDate) {
		this.planDate = planDate;
	}

	public Date getPlanTime() {
		return planTime;
	}

	public void setPlanTime(Date planTime) {
		this.planTime = planTime;
	}
}
