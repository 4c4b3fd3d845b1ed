/*
 * A mutable serializable record of a UPS's self-description, with all seven values kept as Strings
 * and null until set; an UpsInfo holds one as its identity.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * What a UPS says about itself: topology, phases, rated voltages, serial number and firmware.
 */
public class UpsIdentity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * morphological and ioPhase also exist as fields of WorkInfo; nothing here keeps the two
	 * copies in step.
	 */
	private String morphological;
	private String ioPhase;
	/**
	 * Rated voltages are text, so no unit or number format is applied.
	 */
	private String inputRatingVoltage;
	private String outputRatingVoltage;
	/**
	 * productSN is free text; no format or uniqueness is checked here.
	 */
	private String productSN;
	private String fwVersion;
	private String upsModelName;

	public String getMorphological() {
		return morphological;
	}

	public void setMorphological(String morphological) {
		this.morphological = morphological;
	}

	public String getIoPhase() {
		return ioPhase;
	}

	public void setIoPhase(String ioPhase) {
		this.ioPhase = ioPhase;
	}

	public String getInputRatingVoltage() {
		return inputRatingVoltage;
	}

	public void setInputRatingVoltage(String inputRatingVoltage) {
		this.inputRatingVoltage = inputRatingVoltage;
	}

	public String getOutputRatingVoltage() {
		return outputRatingVoltage;
	}

	public void setOutputRatingVoltage(String outputRatingVoltage) {
		this.outputRatingVoltage = outputRatingVoltage;
	}

	public String getProductSN() {
		return productSN;
	}

	public void setProductSN(String productSN) {
		this.productSN = productSN;
	}

	public String getFwVersion() {
		return fwVersion;
	}

	public void setFwVersion(String fwVersion) {
		this.fwVersion = fwVersion;
	}

	public String getUpsModelName() {
		return upsModelName;
	}

	public void setUpsModelName(String upsModelName) {
		this.upsModelName = upsModelName;
	}
}
