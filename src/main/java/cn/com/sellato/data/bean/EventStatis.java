package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * How often one event occurred in two periods (count in the first, countB in the second); enType
 * is its type's English name (e.g. "Battery event").
 */
public class EventStatis implements Serializable {

	private static final long serialVersionUID = 1L;

	private String enType;
	private String eventId;
	private int count;
	private int countB;

	public String getEnType() {
		return enType;
	}

	public void setEnType(String enType) {
		this.enType = enType;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCountB() {
		return countB;
	}

	public void setCountB(int countB) {
		this.countB = countB;
	}
}
