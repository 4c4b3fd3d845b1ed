/*
 * A mutable serializable record of one scheduled battery test with no logic and no checks, so any
 * field may be left at its default: 0 for the ints, 0.0 for delayMinute, and null for the Strings
 * and Dates.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A plan to run a battery test on UPSs: once, daily, weekly or monthly.
 */
public class TestPlan implements Serializable {

	private static final long serialVersionUID = 1L;

	private int planId;
	private int deviceId;
	/**
	 * planWeek and planMonth are plain ints with no range check here.
	 */
	private int planWeek;
	private int planMonth;
	private String ports;
	private String operation;
	private String cycle;
	/**
	 * planDate and planTime are separate Date objects, and the getters hand back the stored
	 * reference, so changing a returned Date changes the plan itself.
	 */
	private Date planDate;
	private Date planTime;
	/**
	 * A float, so a delay of part of a minute such as 1.5 can be stored.
	 */
	private float delayMinute;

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

	public int getPlanWeek() {
		return planWeek;
	}

	public void setPlanWeek(int planWeek) {
		this.planWeek = planWeek;
	}

	public int getPlanMonth() {
		return planMonth;
	}

	public void setPlanMonth(int planMonth) {
		this.planMonth = planMonth;
	}

	public String getPorts() {
		return ports;
	}

	public void setPorts(String ports) {
		this.ports = ports;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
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

	public float getDelayMinute() {
		return delayMinute;
	}

	public void setDelayMinute(float delayMinute) {
		this.delayMinute = delayMinute;
	}
}
