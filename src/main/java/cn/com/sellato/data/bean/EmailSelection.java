package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * One mail address of an event's recipient list and whether it gets the event.
 */
public class EmailSelection implements Serializable {

	private static final long serialVersionUID = 1L;

	private String email;
	private boolean selected;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
