/*
 * Holds twenty-one global settings as plain fields with accessors and no checks or derived values.
 * The stored key is built from the field name, so renaming a field or its accessors changes the
 * key it maps to. Every String setting is null and every int setting 0 until it is set.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Global settings, kept in config/ups.properties under GlobalConfig.<field>
 * (PropertiesUtils.wrapProperties/updateProperties).
 */
public class GlobalConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private String language;
	private String temperature;
	private String dateFormat;
	private String theme;
	private String loginType;
	/**
	 * The interval, limit and count fields are ints with no bounds here, so 0 and negative values
	 * are stored as given.
	 */
	private int dataAnalysisInterval;
	private int dataRecordInterval;
	private int dataLimit;
	private int eventLimit;
	private int dataBackupInterval;
	/**
	 * dataBackupTime and dataBackupPath are free text, and nothing here checks their format.
	 */
	private String dataBackupTime;
	private String dataBackupPath;
	/**
	 * The first two letters of SNMPscanintervaltime are upper case, so introspection keeps the
	 * property name exactly as written and it matches the field. Lower-casing only the field would
	 * make the two names differ.
	 */
	private int SNMPscanintervaltime;
	/**
	 * getPollintervaltimeofUPS decapitalizes to pollintervaltimeofUPS, which matches the field;
	 * the trailing UPS keeps its case.
	 */
	private int pollintervaltimeofUPS;
	private int numberofUPSineachthread;
	private int reconnectCount;
	private int batteryLifetime;
	private String modBusComConfig;
	private String upsTreeIpAddress;
	/**
	 * trapPort is a String while the interval settings are ints, and nothing here checks that it
	 * holds a number.
	 */
	private String trapPort;
	private String portName;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public int getDataAnalysisInterval() {
		return dataAnalysisInterval;
	}

	public void setDataAnalysisInterval(int dataAnalysisInterval) {
		this.dataAnalysisInterval = dataAnalysisInterval;
	}

	public int getDataRecordInterval() {
		return dataRecordInterval;
	}

	public void setDataRecordInterval(int dataRecordInterval) {
		this.dataRecordInterval = dataRecordInterval;
	}

	public int getDataLimit() {
		return dataLimit;
	}

	public void setDataLimit(int dataLimit) {
		this.dataLimit = dataLimit;
	}

	public int getEventLimit() {
		return eventLimit;
	}

	public void setEventLimit(int eventLimit) {
		this.eventLimit = eventLimit;
	}

	public int getDataBackupInterval() {
		return dataBackupInterval;
	}

	public void setDataBackupInterval(int dataBackupInterval) {
		this.dataBackupInterval = dataBackupInterval;
	}

	public String getDataBackupTime() {
		return dataBackupTime;
	}

	public void setDataBackupTime(String dataBackupTime) {
		this.dataBackupTime = dataBackupTime;
	}

	public String getDataBackupPath() {
		return dataBackupPath;
	}

	public void setDataBackupPath(String dataBackupPath) {
		this.dataBackupPath = dataBackupPath;
	}

	public int getSNMPscanintervaltime() {
		return SNMPscanintervaltime;
	}

	public void setSNMPscanintervaltime(int SNMPscanintervaltime) {
		this.SNMPscanintervaltime = SNMPscanintervaltime;
	}

	public int getPollintervaltimeofUPS() {
		return pollintervaltimeofUPS;
	}

	public void setPollintervaltimeofUPS(int pollintervaltimeofUPS) {
		this.pollintervaltimeofUPS = pollintervaltimeofUPS;
	}

	public int getNumberofUPSineachthread() {
		return numberofUPSineachthread;
	}

	public void setNumberofUPSineachthread(int numberofUPSineachthread) {
		this.numberofUPSineachthread = numberofUPSineachthread;
	}

	public int getReconnectCount() {
		return reconnectCount;
	}

	public void setReconnectCount(int reconnectCount) {
		this.reconnectCount = reconnectCount;
	}

	public int getBatteryLifetime() {
		return batteryLifetime;
	}

	public void setBatteryLifetime(int batteryLifetime) {
		this.batteryLifetime = batteryLifetime;
	}

	public String getModBusComConfig() {
		return modBusComConfig;
	}

	public void setModBusComConfig(String modBusComConfig) {
		this.modBusComConfig = modBusComConfig;
	}

	public String getUpsTreeIpAddress() {
		return upsTreeIpAddress;
	}

	public void setUpsTreeIpAddress(String upsTreeIpAddress) {
		this.upsTreeIpAddress = upsTreeIpAddress;
	}

	public String getTrapPort() {
		return trapPort;
	}

	public void setTrapPort(String trapPort) {
		this.trapPort = trapPort;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}
}
