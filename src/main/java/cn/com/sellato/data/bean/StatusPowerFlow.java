package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The power flow picture of a UPS: input holds the captions shown on it.
 */
public class StatusPowerFlow implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<StatusPowerFlowItem> input = new ArrayList<StatusPowerFlowItem>();

	public List<StatusPowerFlowItem> getInput() {
		return input;
	}

	public void setInput(List<StatusPowerFlowItem> input) {
		this.input = input;
	}
}
