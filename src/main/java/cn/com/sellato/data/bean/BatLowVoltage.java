package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * The battery low-voltage point of a UPS with the range the page allows for it.
 */
public class BatLowVoltage implements Serializable {

	private static final long serialVersionUID = 1L;

	private float batlow;
	private double minBatlow;
	private double maxBatlow;

	public float getBatlow() {
		return batlow;
	}

	public void setBatlow(float batlow) {
		this.batlow = batlow;
	}

	public double getMinBatlow() {
		return minBatlow;
	}

	public void setMinBatlow(double minBatlow) {
		this.minBatlow = minBatlow;
	}

	public double getMaxBatlow() {
		return maxBatlow;
	}

	public void setMaxBatlow(double maxBatlow) {
		this.maxBatlow = maxBatlow;
	}
}
