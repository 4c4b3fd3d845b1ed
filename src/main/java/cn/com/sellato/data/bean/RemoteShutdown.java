/*
 * Bean for the remote shutdown settings. Each field name is also the last part of its properties
 * key, so renaming batteryModeTime, for example, changes the key RemoteShutdown.batteryModeTime
 * that it is saved and read under. Booleans read false, ints 0 and strings null until set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Remote shutdown settings, kept in config/ups.properties under RemoteShutdown.<field>.
 */
public class RemoteShutdown implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean batteryMode;
	/**
	 * batteryModeTime and batteryModeSeconds are two separate ints, and nothing here combines them
	 * or checks their ranges.
	 */
	private int batteryModeTime;
	private int batteryModeSeconds;
	/**
	 * batteryLowLevel, batCapRemoteShutdown and overTemperatureRemoteShutdown are independent
	 * switches, each false until set.
	 */
	private boolean batteryLowLevel;
	private boolean batCapRemoteShutdown;
	private boolean overTemperatureRemoteShutdown;
	/**
	 * remoteIps holds all addresses in one string, so splitting it into single addresses is left
	 * to whoever reads it.
	 */
	private String remoteIps;
	private String excuteProgram;

	public boolean isBatteryMode() {
		return batteryMode;
	}

	public void setBatteryMode(boolean batteryMode) {
		this.batteryMode = batteryMode;
	}

	public int getBatteryModeTime() {
		return batteryModeTime;
	}

	public void setBatteryModeTime(int batteryModeTime) {
		this.batteryModeTime = batteryModeTime;
	}

	public int getBatteryModeSeconds() {
		return batteryModeSeconds;
	}

	public void setBatteryModeSeconds(int batteryModeSeconds) {
		this.batteryModeSeconds = batteryModeSeconds;
	}

	public boolean isBatteryLowLevel() {
		return batteryLowLevel;
	}

	public void setBatteryLowLevel(boolean batteryLowLevel) {
		this.batteryLowLevel = batteryLowLevel;
	}

	public boolean isBatCapRemoteShutdown() {
		return batCapRemoteShutdown;
	}

	public void setBatCapRemoteShutdown(boolean batCapRemoteShutdown) {
		this.batCapRemoteShutdown = batCapRemoteShutdown;
	}

	public boolean isOverTemperatureRemoteShutdown() {
		return overTemperatureRemoteShutdown;
	}

	public void setOverTemperatureRemoteShutdown(boolean overTemperatureRemoteShutdown) {
		this.overTemperatureRemoteShutdown = overTemperatureRemoteShutdown;
	}

	public String getRemoteIps() {
		return remoteIps;
	}

	public void setRemoteIps(String remoteIps) {
		this.remoteIps = remoteIps;
	}

	public String getExcuteProgram() {
		return excuteProgram;
	}

	public void setExcuteProgram(String excuteProgram) {
		this.excuteProgram = excuteProgram;
	}
}
