package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * One caption of the power flow picture: a message key, translated by the web.
 */
public class StatusPowerFlowItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String caption;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}
}
