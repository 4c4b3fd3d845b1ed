/*
 * Serializable bean of twelve limits, six int voltage fields and six float frequency fields, each
 * a current value or a min or max bound, all starting at 0 and stored and returned unchanged by
 * plain setters and getters.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Bypass voltage (V) and frequency (Hz) limits of a UPS, with the ranges the page allows.
 */
public class Bypass implements Serializable {

	/**
	 * Kept at 1 so that serialized forms written before a field change can still be read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Whole volts only: a fractional value must be cast to int, which drops its fraction, e.g.
	 * (int) 229.8 gives 229.
	 */
	private int bypassHighVoltage;
	private int bypassLowVoltage;
	/**
	 * No setter compares a value with its bounds: setBypassLowVoltage(300) with
	 * maxBypassLowVoltage 200 is stored as 300, and a low limit above the high one is kept too, so
	 * nothing here enforces the range.
	 */
	private int minBypassLowVoltage;
	private int maxBypassLowVoltage;
	private int minBypassHighVoltage;
	private int maxBypassHighVoltage;
	/**
	 * Frequencies are float, so tenths such as 49.5 fit; like the voltages, no setter compares
	 * them with their min and max.
	 */
	private float bypassHighFrequency;
	private float bypassLowFrequency;
	private float minBypassLowFrequency;
	private float maxBypassLowFrequency;
	private float minBypassHighFrequency;
	private float maxBypassHighFrequency;

	public int getBypassHighVoltage() {
		return bypassHighVoltage;
	}

	public void setBypassHighVoltage(int bypassHighVoltage) {
		this.bypassHighVoltage = bypassHighVoltage;
	}

	public int getBypassLowVoltage() {
		return bypassLowVoltage;
	}

	public void setBypassLowVoltage(int bypassLowVoltage) {
		this.bypassLowVoltage = bypassLowVoltage;
	}

	public int getMinBypassLowVoltage() {
		return minBypassLowVoltage;
	}

	public void setMinBypassLowVoltage(int minBypassLowVoltage) {
		this.minBypassLowVoltage = minBypassLowVoltage;
	}

	public int getMaxBypassLowVoltage() {
		return maxBypassLowVoltage;
	}

	public void setMaxBypassLowVoltage(int maxBypassLowVoltage) {
		this.maxBypassLowVoltage = maxBypassLowVoltage;
	}

	public int getMinBypassHighVoltage() {
		return minBypassHighVoltage;
	}

	public void setMinBypassHighVoltage(int minBypassHighVoltage) {
		this.minBypassHighVoltage = minBypassHighVoltage;
	}

	public int getMaxBypassHighVoltage() {
		return maxBypassHighVoltage;
	}

	public void setMaxBypassHighVoltage(int maxBypassHighVoltage) {
		this.maxBypassHighVoltage = maxBypassHighVoltage;
	}

	public float getBypassHighFrequency() {
		return bypassHighFrequency;
	}

	public void setBypassHighFrequency(float bypassHighFrequency) {
		this.bypassHighFrequency = bypassHighFrequency;
	}

	public float getBypassLowFrequency() {
		return bypassLowFrequency;
	}

	public void setBypassLowFrequency(float bypassLowFrequency) {
		this.bypassLowFrequency = bypassLowFrequency;
	}

	public float getMinBypassLowFrequency() {
		return minBypassLowFrequency;
	}

	public void setMinBypassLowFrequency(float minBypassLowFrequency) {
		this.minBypassLowFrequency = minBypassLowFrequency;
	}

	public float getMaxBypassLowFrequency() {
		return maxBypassLowFrequency;
	}

	public void setMaxBypassLowFrequency(float maxBypassLowFrequency) {
		this.maxBypassLowFrequency = maxBypassLowFrequency;
	}

	public float getMinBypassHighFrequency() {
		return minBypassHighFrequency;
	}

	public void setMinBypassHighFrequency(float minBypassHighFrequency) {
		this.minBypassHighFrequency = minBypassHighFrequency;
	}

	public float getMaxBypassHighFrequency() {
		return maxBypassHighFrequency;
	}

	public void setMaxBypassHighFrequency(float maxBypassHighFrequency) {
		this.maxBypassHighFrequency = maxBypassHighFrequency;
	}
}
