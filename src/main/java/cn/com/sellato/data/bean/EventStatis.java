package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Event counts of one event type; enType is the type's English name (e.g. "Battery event").
 */
public class EventStatis implements Serializable {

	private static final long serialVersionUID = 1L;

	private String enType;

	public String getEnType() {
		return enType;
	}

	public void setEnType(String enType) {
		this.enType = enType;
	}
}
