/*
 * Bundles the state shown for one UPS: its work info, power flow, menu list, optional SNMP
 * environment readings and modules. workInfo, statuspowerflow and menuList start as fresh objects,
 * so reading them never returns null unless a setter stores null.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * Everything the pages show of one UPS. protocolType "" means no UPS on that port; customized
 * names the customer variant of the menus.
 */
public class MonitorData implements Serializable {

	private static final long serialVersionUID = 1L;

	private WorkInfo workInfo = new WorkInfo();
	/**
	 * Starts as "" rather than null, so an equals check against it never meets null on a new
	 * object.
	 */
	private String protocolType = "";
	private String portName;
	private StatusPowerFlow statuspowerflow = new StatusPowerFlow();
	private String customized = "";
	/**
	 * snmpInfo and modules start null and stay null until set, so callers must check for null
	 * before reading through them.
	 */
	private SnmpEnvInfo snmpInfo;
	private StatusUPSInfo modules;
	private AutoMenuList menuList = new AutoMenuList();

	public WorkInfo getWorkInfo() {
		return workInfo;
	}

	public void setWorkInfo(WorkInfo workInfo) {
		this.workInfo = workInfo;
	}

	public String getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(String protocolType) {
		this.protocolType = protocolType;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public StatusPowerFlow getStatuspowerflow() {
		return statuspowerflow;
	}

	public void setStatuspowerflow(StatusPowerFlow statuspowerflow) {
		this.statuspowerflow = statuspowerflow;
	}

	public String getCustomized() {
		return customized;
	}

	public void setCustomized(String customized) {
		this.customized = customized;
	}

	public SnmpEnvInfo getSnmpInfo() {
		return snmpInfo;
	}

	public void setSnmpInfo(SnmpEnvInfo snmpInfo) {
		this.snmpInfo = snmpInfo;
	}

	public StatusUPSInfo getModules() {
		return modules;
	}

	public void setModules(StatusUPSInfo modules) {
		this.modules = modules;
	}

	public AutoMenuList getMenuList() {
		return menuList;
	}

	public void setMenuList(AutoMenuList menuList) {
		this.menuList = menuList;
	}
}
