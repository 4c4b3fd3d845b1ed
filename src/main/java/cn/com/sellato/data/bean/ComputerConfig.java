/*
 * Stores the settings for one computer as plain fields with getters and setters, with no checks
 * and no derived values. These are its address, login, MAC address, commands, SSH and wake-up
 * switches, shutdown choice, wait time and device list. Until set, every String and the list are
 * null, every boolean false and waittime 0.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A computer that the monitor shuts down (or wakes) when a UPS event asks for it. shutdownType
 * true means shut down, false means sleep; waittime is in minutes.
 */
public class ComputerConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ipAddress;
	private String user;
	private String password;
	private String macAddress;
	private String shutdownExecute;
	private String executeStr;
	private String description;
	private boolean sshMode;
	private boolean wakeupMethod;
	private boolean planShutdown;
	private boolean shutdownType;
	/**
	 * Nothing bounds waittime, so 0 or a negative value is stored as given.
	 */
	private int waittime;
	/**
	 * The setter keeps the caller's list and the getter returns that same object, so changes made
	 * through either reference are seen by both.
	 */
	private ArrayList<String> deviceList;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getShutdownExecute() {
		return shutdownExecute;
	}

	public void setShutdownExecute(String shutdownExecute) {
		this.shutdownExecute = shutdownExecute;
	}

	public String getExecuteStr() {
		return executeStr;
	}

	public void setExecuteStr(String executeStr) {
		this.executeStr = executeStr;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isSshMode() {
		return sshMode;
	}

	public void setSshMode(boolean sshMode) {
		this.sshMode = sshMode;
	}

	public boolean isWakeupMethod() {
		return wakeupMethod;
	}

	public void setWakeupMethod(boolean wakeupMethod) {
		this.wakeupMethod = wakeupMethod;
	}

	public boolean isPlanShutdown() {
		return planShutdown;
	}

	public void setPlanShutdown(boolean planShutdown) {
		this.planShutdown = planShutdown;
	}

	/**
	 * JavaBeans introspection accepts a get prefix for a boolean as well as is, so this is still
	 * the read method of the property shutdownType.
	 */
	public boolean getShutdownType() {
		return shutdownType;
	}

	public void setShutdownType(boolean shutdownType) {
		this.shutdownType = shutdownType;
	}

	public int getWaittime() {
		return waittime;
	}

	public void setWaittime(int waittime) {
		this.waittime = waittime;
	}

	public ArrayList<String> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(ArrayList<String> deviceList) {
		this.deviceList = deviceList;
	}
}
