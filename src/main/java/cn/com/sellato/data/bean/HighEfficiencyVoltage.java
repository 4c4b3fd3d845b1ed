/*
 * Stores heh and hel together with a minimum and maximum for each, as six ints with accessors. All
 * six start at 0 until set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * The high-efficiency (ECO) voltage window of a UPS, with the ranges the page allows.
 */
public class HighEfficiencyVoltage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The bounds sit beside the values but are never applied here: setHeh and setHel accept any
	 * int. Keeping heh between minHeh and maxHeh, and hel between minHel and maxHel, is left to
	 * the code that sets them.
	 */
	private int heh;
	private int hel;
	private int minHeh;
	private int maxHeh;
	private int minHel;
	private int maxHel;

	public int getHeh() {
		return heh;
	}

	public void setHeh(int heh) {
		this.heh = heh;
	}

	public int getHel() {
		return hel;
	}

	public void setHel(int hel) {
		this.hel = hel;
	}

	public int getMinHeh() {
		return minHeh;
	}

	public void setMinHeh(int minHeh) {
		this.minHeh = minHeh;
	}

	public int getMaxHeh() {
		return maxHeh;
	}

	public void setMaxHeh(int maxHeh) {
		this.maxHeh = maxHeh;
	}

	public int getMinHel() {
		return minHel;
	}

	public void setMinHel(int minHel) {
		this.minHel = minHel;
	}

	public int getMaxHel() {
		return maxHel;
	}

	public void setMaxHel(int maxHel) {
		this.maxHel = maxHel;
	}
}
