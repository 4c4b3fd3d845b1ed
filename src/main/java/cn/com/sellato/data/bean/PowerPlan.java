/*
 * Bean describing one scheduled off-and-on plan for the UPSs. Nothing here checks that the fields
 * that are set match the cycle, so readers must pick the relevant fields by cycle themselves.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A plan to switch UPSs off and on again: once (dates), daily or weekly (onWeek/offWeek, 1 =
 * Sunday). dialogMethod, beforeTime and intervalTime give the warning before the switch-off.
 */
public class PowerPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	private int planId;
	private int deviceId;
	/**
	 * Days use Calendar.DAY_OF_WEEK numbering, Sunday = 1 up to Saturday = 7, so a value can be
	 * compared directly with Calendar.get(Calendar.DAY_OF_WEEK). Both fields read 0 until set,
	 * which is no day.
	 */
	private int onWeek;
	private int offWeek;
	private int beforeTime;
	private int intervalTime;
	/**
	 * cycle is text, so the once, daily or weekly choice is matched by string, and a new object
	 * holds a null cycle.
	 */
	private String cycle;
	private String ports;
	/**
	 * Date objects are mutable and the getters and setters pass the same instance, so changing a
	 * returned Date changes this plan too.
	 */
	private Date onDate;
	private Date offDate;
	private Date onTime;
	private Date offTime;
	private boolean dialogMethod;

	public int getPlanId() {
		return planId;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getOnWeek() {
		return onWeek;
	}

	public void setOnWeek(int onWeek) {
		this.onWeek = onWeek;
	}

	public int getOffWeek() {
		return offWeek;
	}

	public void setOffWeek(int offWeek) {
		this.offWeek = offWeek;
	}

	public int getBeforeTime() {
		return beforeTime;
	}

	public void setBeforeTime(int beforeTime) {
		this.beforeTime = beforeTime;
	}

	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public String getPorts() {
		return ports;
	}

	public void setPorts(String ports) {
		this.ports = ports;
	}

	public Date getOnDate() {
		return onDate;
	}

	public void setOnDate(Date onDate) {
		this.onDate = onDate;
	}

	public Date getOffDate() {
		return offDate;
	}

	public void setOffDate(Date offDate) {
		this.offDate = offDate;
	}

	public Date getOnTime() {
		return onTime;
	}

	public void setOnTime(Date onTime) {
		this.onTime = onTime;
	}

	public Date getOffTime() {
		return offTime;
	}

	public void setOffTime(Date offTime) {
		this.offTime = offTime;
	}

	public boolean isDialogMethod() {
		return dialogMethod;
	}

	public void setDialogMethod(boolean dialogMethod) {
		this.dialogMethod = dialogMethod;
	}
}
