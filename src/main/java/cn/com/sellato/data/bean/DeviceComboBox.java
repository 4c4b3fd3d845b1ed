package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * One choice of a device list: label is shown, data is the device number.
 */
public class DeviceComboBox implements Serializable {

	private static final long serialVersionUID = 1L;

	private String label;
	private int data;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}
}
