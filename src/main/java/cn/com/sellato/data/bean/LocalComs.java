package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * A serial port of this computer: used when another program holds it, selected when it is
 * excluded from the UPS search.
 */
public class LocalComs implements Serializable {

	private static final long serialVersionUID = 1L;

	private String comName;
	private boolean used;
	private boolean selected;

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
