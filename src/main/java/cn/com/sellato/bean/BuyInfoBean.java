/*
 * Wraps one BuyInfo together with two view flags and a date format string as plain get/set pairs;
 * the flags start false and the object fields start null.
 */
package cn.com.sellato.bean;

import cn.com.sellato.data.bean.BuyInfo;

public class BuyInfoBean {

	private BuyInfo buyInfo;
	private boolean enablePage;
	private boolean showLink;
	
	private String dateFormat;

	public BuyInfo getBuyInfo() {
		return buyInfo;
	}

	public void setBuyInfo(BuyInfo buyInfo) {
		this.buyInfo = buyInfo;
	}

	public boolean isEnablePage() {
		return enablePage;
	}

	public void setEnablePage(boolean enablePage) {
		this.enablePage = enablePage;
	}

	public boolean isShowLink() {
		return showLink;
	}

	public void setShowLink(boolean showLink) {
		this.showLink = showLink;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
}
