package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * One event of a UPS. The event list page fills every field that is not a record field (recordId,
 * sn, devicePortName, deviceHostName, occurTime) by name from the event definition file through a
 * setter taking a String, so such fields must stay Strings.
 */
public class EventInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int recordId;
	private String eventId;
	private String sn;
	private String devicePortName;
	private String deviceHostName;
	private Date occurTime;

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getDevicePortName() {
		return devicePortName;
	}

	public void setDevicePortName(String devicePortName) {
		this.devicePortName = devicePortName;
	}

	public String getDeviceHostName() {
		return deviceHostName;
	}

	public void setDeviceHostName(String deviceHostName) {
		this.deviceHostName = deviceHostName;
	}

	public Date getOccurTime() {
		return occurTime;
	}

	public void setOccurTime(Date occurTime) {
		this.occurTime = occurTime;
	}
}
