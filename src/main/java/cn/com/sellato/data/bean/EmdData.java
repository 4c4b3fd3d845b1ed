/*
 * Holds one stored reading as five plain fields with accessors and no checks: record id, device
 * id, temperature and humidity as text, and the time it was recorded.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * One reading of an environment monitoring device (EMD): temperature and humidity, the values its
 * warning limits (EMDWarnData) are set for.
 */
public class EmdData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int recordId;
	private String emdId;
	/**
	 * Temperature and humidity are Strings, like the limits in EMDWarnData, so comparing a reading
	 * with a limit requires parsing both.
	 */
	private String temperature;
	private String humidity;
	/**
	 * The setter keeps the caller's Date and the getter returns the same object, so changing that
	 * Date later changes this reading's time.
	 */
	private Date recordTime;

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getEmdId() {
		return emdId;
	}

	public void setEmdId(String emdId) {
		this.emdId = emdId;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public Date getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(Date recordTime) {
		this.recordTime = recordTime;
	}
}
