/*
 * Bean of the local shutdown settings. Each field name is also the last part of its key, so
 * batCapacity, for example, is saved and read as Shutdownconfigure.batCapacity, and renaming a
 * field moves its key. No setter checks ranges or links fields to each other, and booleans read
 * false, numbers 0 and strings null until set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Local shutdown settings, kept in config/ups.properties under Shutdownconfigure.<field>.
 */
public class Shutdownconfigure implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean shutdownMode;
	private boolean batModeShutdown;
	/**
	 * batModeShutdownTime and batModeShutdownSeconds are separate ints, as in RemoteShutdown, and
	 * nothing here adds them up or limits the seconds.
	 */
	private int batModeShutdownTime;
	private int batModeShutdownSeconds;
	/**
	 * batModeShutdownUps is its own switch, separate from batModeShutdown, so either can be on
	 * without the other.
	 */
	private boolean batModeShutdownUps;
	private boolean lowBatShutdown;
	/**
	 * lowBatShutdownUPS is an int while lowBatShutdown is a boolean, so it holds a number rather
	 * than a second on/off switch.
	 */
	private int lowBatShutdownUPS;
	private int batCapacity;
	/**
	 * shutdownTime is the only float here, so it can hold a fraction such as 1.5 that the int
	 * times cannot.
	 */
	private float shutdownTime;
	private int beforeAlertTime;
	private int alertIntervalTime;
	private String excuteProgram;
	/**
	 * Paired with excuteProgram by name. As an int of milliseconds it tops out at 2,147,483,647
	 * ms, about 24.8 days.
	 */
	private int excuteProgramTimeMillis;
	private boolean remoteShutdown;
	/**
	 * remoteAddrs is one string for all addresses, and remoteShutdown switches it on or off
	 * separately. Nothing clears the addresses when the switch is off.
	 */
	private String remoteAddrs;

	public boolean isShutdownMode() {
		return shutdownMode;
	}

	public void setShutdownMode(boolean shutdownMode) {
		this.shutdownMode = shutdownMode;
	}

	public boolean isBatModeShutdown() {
		return batModeShutdown;
	}

	public void setBatModeShutdown(boolean batModeShutdown) {
		this.batModeShutdown = batModeShutdown;
	}

	public int getBatModeShutdownTime() {
		return batModeShutdownTime;
	}

	public void setBatModeShutdownTime(int batModeShutdownTime) {
		this.batModeShutdownTime = batModeShutdownTime;
	}

	public int getBatModeShutdownSeconds() {
		return batModeShutdownSeconds;
	}

	public void setBatModeShutdownSeconds(int batModeShutdownSeconds) {
		this.batModeShutdownSeconds = batModeShutdownSeconds;
	}

	public boolean isBatModeShutdownUps() {
		return batModeShutdownUps;
	}

	public void setBatModeShutdownUps(boolean batModeShutdownUps) {
		this.batModeShutdownUps = batModeShutdownUps;
	}

	public boolean isLowBatShutdown() {
		return lowBatShutdown;
	}

	public void setLowBatShutdown(boolean lowBatShutdown) {
		this.lowBatShutdown = lowBatShutdown;
	}

	public int getLowBatShutdownUPS() {
		return lowBatShutdownUPS;
	}

	public void setLowBatShutdownUPS(int lowBatShutdownUPS) {
		this.lowBatShutdownUPS = lowBatShutdownUPS;
	}

	public int getBatCapacity() {
		return batCapacity;
	}

	public void setBatCapacity(int batCapacity) {
		this.batCapacity = batCapacity;
	}

	public float getShutdownTime() {
		return shutdownTime;
	}

	public void setShutdownTime(float shutdownTime) {
		this.shutdownTime = shutdownTime;
	}

	public int getBeforeAlertTime() {
		return beforeAlertTime;
	}

	public void setBeforeAlertTime(int beforeAlertTime) {
		this.beforeAlertTime = beforeAlertTime;
	}

	public int getAlertIntervalTime() {
		return alertIntervalTime;
	}

	public void setAlertIntervalTime(int alertIntervalTime) {
		this.alertIntervalTime = alertIntervalTime;
	}

	public String getExcuteProgram() {
		return excuteProgram;
	}

	public void setExcuteProgram(String excuteProgram) {
		this.excuteProgram = excuteProgram;
	}

	public int getExcuteProgramTimeMillis() {
		return excuteProgramTimeMillis;
	}

	public void setExcuteProgramTimeMillis(int excuteProgramTimeMillis) {
		this.excuteProgramTimeMillis = excuteProgramTimeMillis;
	}

	public boolean isRemoteShutdown() {
		return remoteShutdown;
	}

	public void setRemoteShutdown(boolean remoteShutdown) {
		this.remoteShutdown = remoteShutdown;
	}

	public String getRemoteAddrs() {
		return remoteAddrs;
	}

	public void setRemoteAddrs(String remoteAddrs) {
		this.remoteAddrs = remoteAddrs;
	}
}
