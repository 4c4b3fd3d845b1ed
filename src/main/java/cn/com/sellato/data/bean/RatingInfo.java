/*
 * Bean of a UPS's rated values, each a String that reads null until set. Nothing is parsed, so
 * units, decimals and any padding stay as the source wrote them. Code that compares, adds or
 * charts these values must parse each one itself and cope with null or non-numeric text.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Rated values of a UPS, as text the way the UPS reports them.
 */
public class RatingInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These four describe the output rating as a whole: capacity, voltage, frequency and current.
	 */
	private String ratedCapacity;
	private String outputRatingVoltage;
	private String outputRatingFrequency;
	private String outputRatingCurrent;
	/**
	 * batteryVoltage is text too, so a value with a unit or decimals is kept whole rather than
	 * rounded.
	 */
	private String batteryVoltage;
	/**
	 * These hold the nominal voltages and the input and bypass windows. The min and max values are
	 * plain strings, so nothing here keeps a minimum below its maximum, and comparing them as
	 * strings puts "90" after "260".
	 */
	private String nominalInputV;
	private String nominalOutputV;
	private String minInputV;
	private String maxInputV;
	private String minBypassV;
	private String maxBypassV;
	/**
	 * The DC bus, current, nominal battery and output current values are kept as text like the
	 * rest.
	 */
	private String nominalDCBusV;
	private String dcCurrent;
	private String nominalBatCC;
	private String nominalOutputC;
	/**
	 * The rectifier and inverter nominal frequencies are separate from outputRatingFrequency, so a
	 * reader wanting a single frequency must choose which field to show.
	 */
	private String rectifierNominalF;
	private String inverterNominalF;

	public String getRatedCapacity() {
		return ratedCapacity;
	}

	public void setRatedCapacity(String ratedCapacity) {
		this.ratedCapacity = ratedCapacity;
	}

	public String getOutputRatingVoltage() {
		return outputRatingVoltage;
	}

	public void setOutputRatingVoltage(String outputRatingVoltage) {
		this.outputRatingVoltage = outputRatingVoltage;
	}

	public String getOutputRatingFrequency() {
		return outputRatingFrequency;
	}

	public void setOutputRatingFrequency(String outputRatingFrequency) {
		this.outputRatingFrequency = outputRatingFrequency;
	}

	public String getOutputRatingCurrent() {
		return outputRatingCurrent;
	}

	public void setOutputRatingCurrent(String outputRatingCurrent) {
		this.outputRatingCurrent = outputRatingCurrent;
	}

	public String getBatteryVoltage() {
		return batteryVoltage;
	}

	public void setBatteryVoltage(String batteryVoltage) {
		this.batteryVoltage = batteryVoltage;
	}

	public String getNominalInputV() {
		return nominalInputV;
	}

	public void setNominalInputV(String nominalInputV) {
		this.nominalInputV = nominalInputV;
	}

	public String getNominalOutputV() {
		return nominalOutputV;
	}

	public void setNominalOutputV(String nominalOutputV) {
		this.nominalOutputV = nominalOutputV;
	}

	public String getMinInputV() {
		return minInputV;
	}

	public void setMinInputV(String minInputV) {
		this.minInputV = minInputV;
	}

	public String getMaxInputV() {
		return maxInputV;
	}

	public void setMaxInputV(String maxInputV) {
		this.maxInputV = maxInputV;
	}

	public String getMinBypassV() {
		return minBypassV;
	}

	public void setMinBypassV(String minBypassV) {
		this.minBypassV = minBypassV;
	}

	public String getMaxBypassV() {
		return maxBypassV;
	}

	public void setMaxBypassV(String maxBypassV) {
		this.maxBypassV = maxBypassV;
	}

	public String getNominalDCBusV() {
		return nominalDCBusV;
	}

	public void setNominalDCBusV(String nominalDCBusV) {
		this.nominalDCBusV = nominalDCBusV;
	}

	public String getDcCurrent() {
		return dcCurrent;
	}

	public void setDcCurrent(String dcCurrent) {
		this.dcCurrent = dcCurrent;
	}

	public String getNominalBatCC() {
		return nominalBatCC;
	}

	public void setNominalBatCC(String nominalBatCC) {
		this.nominalBatCC = nominalBatCC;
	}

	public String getNominalOutputC() {
		return nominalOutputC;
	}

	public void setNominalOutputC(String nominalOutputC) {
		this.nominalOutputC = nominalOutputC;
	}

	public String getRectifierNominalF() {
		return rectifierNominalF;
	}

	public void setRectifierNominalF(String rectifierNominalF) {
		this.rectifierNominalF = rectifierNominalF;
	}

	public String getInverterNominalF() {
		return inverterNominalF;
	}

	public void setInverterNominalF(String inverterNominalF) {
		this.inverterNominalF = inverterNominalF;
	}
}
