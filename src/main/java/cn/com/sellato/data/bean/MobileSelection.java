package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * One mobile number of an event's recipient list and whether it gets the event.
 */
public class MobileSelection implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private boolean selected;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
