package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * The warning limits of the environment monitoring devices, under the keys the settings page
 * writes them with (maxTemp, minTemp, maxHumidity, minHumidity).
 */
public class EMDWarnData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String maxTemp;
	private String minTemp;
	private String maxHumidity;
	private String minHumidity;

	public String getMaxTemp() {
		return maxTemp;
	}

	public void setMaxTemp(String maxTemp) {
		this.maxTemp = maxTemp;
	}

	public String getMinTemp() {
		return minTemp;
	}

	public void setMinTemp(String minTemp) {
		this.minTemp = minTemp;
	}

	public String getMaxHumidity() {
		return maxHumidity;
	}

	public void setMaxHumidity(String maxHumidity) {
		this.maxHumidity = maxHumidity;
	}

	public String getMinHumidity() {
		return minHumidity;
	}

	public void setMinHumidity(String minHumidity) {
		this.minHumidity = minHumidity;
	}
}
