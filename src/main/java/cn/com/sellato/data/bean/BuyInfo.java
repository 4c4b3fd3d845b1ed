package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * Purchase and warranty data of one UPS (warranties in years, battery lifetime in months).
 * Both dates start at the time the bean is made: a UPS seen for the first time is stored with that
 * date, and the purchase page formats the dates of an unsaved BuyInfo as they are.
 */
public class BuyInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String deviceId;
	private String portName;
	private String ptid;
	private String upspn;
	private String upsCName;
	private Date upsBuyDate = new Date();
	private Date batteryBuyDate = new Date();
	private int upsWarranty;
	private int batteryWarranty;
	private int batteryLifetime;
	private boolean usePrompt;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String getPtid() {
		return ptid;
	}

	public void setPtid(String ptid) {
		this.ptid = ptid;
	}

	public String getUpspn() {
		return upspn;
	}

	public void setUpspn(String upspn) {
		this.upspn = upspn;
	}

	public String getUpsCName() {
		return upsCName;
	}

	public void setUpsCName(String upsCName) {
		this.upsCName = upsCName;
	}

	public Date getUpsBuyDate() {
		return upsBuyDate;
	}

	public void setUpsBuyDate(Date upsBuyDate) {
		this.upsBuyDate = upsBuyDate;
	}

	public Date getBatteryBuyDate() {
		return batteryBuyDate;
	}

	public void setBatteryBuyDate(Date batteryBuyDate) {
		this.batteryBuyDate = batteryBuyDate;
	}

	public int getUpsWarranty() {
		return upsWarranty;
	}

	public void setUpsWarranty(int upsWarranty) {
		this.upsWarranty = upsWarranty;
	}

	public int getBatteryWarranty() {
		return batteryWarranty;
	}

	public void setBatteryWarranty(int batteryWarranty) {
		this.batteryWarranty = batteryWarranty;
	}

	public int getBatteryLifetime() {
		return batteryLifetime;
	}

	public void setBatteryLifetime(int batteryLifetime) {
		this.batteryLifetime = batteryLifetime;
	}

	public boolean isUsePrompt() {
		return usePrompt;
	}

	public void setUsePrompt(boolean usePrompt) {
		this.usePrompt = usePrompt;
	}
}
