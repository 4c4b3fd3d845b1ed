/*
 * Holds on/off state for a page of controls: each of seven features, buzzer, secondsTest,
 * deepTest, minitus, power, delayOpen and delayClose, has one Capa flag and one Enable flag, and
 * there is one page-wide enablePage flag. All fields are primitive booleans that start false, and
 * every method is a plain getter or setter.
 */
package cn.com.sellato.bean;

public class ReaLControlBean {

	/**
	 * The Capa and Enable flags of a feature are independent fields; no setter checks one against
	 * the other, so Enable can be true while Capa is false unless callers prevent it.
	 */
	private boolean buzzerCapa;
	private boolean buzzerEnable;

	private boolean secondsTestCapa;
	private boolean secondsTestEnable;

	private boolean deepTestCapa;
	private boolean deepTestEnable;

	/**
	 * The name minitus is used as spelled in the accessors isMinitusCapa and isMinitusEnable, so
	 * any code that refers to these properties uses that spelling.
	 */
	private boolean minitusCapa;
	private boolean minitusEnable;

	private boolean powerCapa;
	private boolean powerEnable;

	private boolean delayOpenCapa;
	private boolean delayOpenEnable;

	private boolean delayCloseCapa;
	private boolean delayCloseEnable;
	
	/**
	 * This flag is separate from the seven feature pairs, and setting it changes none of them.
	 */
	private boolean enablePage;

	public boolean isBuzzerCapa() {
		return buzzerCapa;
	}

	public void setBuzzerCapa(boolean buzzerCapa) {
		this.buzzerCapa = buzzerCapa;
	}

	public boolean isBuzzerEnable() {
		return buzzerEnable;
	}

	public void setBuzzerEnable(boolean buzzerEnable) {
		this.buzzerEnable = buzzerEnable;
	}

	public boolean isSecondsTestCapa() {
		return secondsTestCapa;
	}

	public void setSecondsTestCapa(boolean secondsTestCapa) {
		this.secondsTestCapa = secondsTestCapa;
	}

	public boolean isSecondsTestEnable() {
		return secondsTestEnable;
	}

	public void setSecondsTestEnable(boolean secondsTestEnable) {
		this.secondsTestEnable = secondsTestEnable;
	}

	public boolean isDeepTestCapa() {
		return deepTestCapa;
	}

	public void setDeepTestCapa(boolean deepTestCapa) {
		this.deepTestCapa = deepTestCapa;
	}

	public boolean isDeepTestEnable() {
		return deepTestEnable;
	}

	public void setDeepTestEnable(boolean deepTestEnable) {
		this.deepTestEnable = deepTestEnable;
	}

	public boolean isMinitusCapa() {
		return minitusCapa;
	}

	public void setMinitusCapa(boolean minitusCapa) {
		this.minitusCapa = minitusCapa;
	}

	public boolean isMinitusEnable() {
		return minitusEnable;
	}

	public void setMinitusEnable(boolean minitusEnable) {
		this.minitusEnable = minitusEnable;
	}

	public boolean isPowerCapa() {
		return powerCapa;
	}

	public void setPowerCapa(boolean powerCapa) {
		this.powerCapa = powerCapa;
	}

	public boolean isPowerEnable() {
		return powerEnable;
	}

	public void setPowerEnable(boolean powerEnable) {
		this.powerEnable = powerEnable;
	}

	public boolean isDelayOpenCapa() {
		return delayOpenCapa;
	}

	public void setDelayOpenCapa(boolean delayOpenCapa) {
		this.delayOpenCapa = delayOpenCapa;
	}

	public boolean isDelayOpenEnable() {
		return delayOpenEnable;
	}

	public void setDelayOpenEnable(boolean delayOpenEnable) {
		this.delayOpenEnable = delayOpenEnable;
	}

	public boolean isDelayCloseCapa() {
		return delayCloseCapa;
	}

	public void setDelayCloseCapa(boolean delayCloseCapa) {
		this.delayCloseCapa = delayCloseCapa;
	}

	public boolean isDelayCloseEnable() {
		return delayCloseEnable;
	}

	public void setDelayCloseEnable(boolean delayCloseEnable) {
		this.delayCloseEnable = delayCloseEnable;
	}

	public boolean isEnablePage() {
		return enablePage;
	}

	public void setEnablePage(boolean enablePage) {
		this.enablePage = enablePage;
	}

}
