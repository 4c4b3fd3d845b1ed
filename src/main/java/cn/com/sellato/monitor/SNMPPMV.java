/*
 * Adapts the PMV definitions to the SNMP base type by forwarding every lookup to one shared PMV
 * object. It is the only adapter here that also forwards formatMonitorData, so monitor data is
 * reshaped by PMV. The protocol ID and a narrower battery-test rule are set locally.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.data.bean.AutoMenuList;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusUPSInfo;
import cn.com.sellato.data.bean.WebMapping;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.monitor.protocol.PMV;

public class SNMPPMV extends SNMP {
	/**
	 * Static, so one PMV object is shared by all SNMPPMV instances and by every formatMonitorData
	 * call.
	 */
	private static PMV pmv = new PMV();

	@Override
	public void formatMonitorData(Object monitorData) {
		// Formatting work goes to PMV; what changes in monitorData depends on PMV.
		pmv.formatMonitorData(monitorData);
	}

	@Override
	public String getEventFileName() {
		return pmv.getEventFileName();
	}

	@Override
	public HistoryDataColumns getHistoryColumns() {
		return pmv.getHistoryColumns();
	}

	@Override
	public HistoryMonitorColumns getHistoryMonitorColumns() {
		return pmv.getHistoryMonitorColumns();
	}

	@Override
	public AutoMenuList getMenuList() {
		return pmv.getMenuList();
	}

	@Override
	public String getProtocolID() {
		return "SNMPPMV";
	}

	@Override
	public  StatusPowerFlow getStatusPowerFlow() {
		return pmv.getStatusPowerFlow();
	}

	@Override
	public StatusUPSInfo getStatusUPSInfo() {
		return pmv.getStatusUPSInfo();
	}

	@Override
	public WebMapping getWebMapping() {
		return pmv.getWebMapping();
	}

	@Override
	public boolean isCouldExcuteBatteryTest(WorkInfo workinfo) {
		// A null work mode throws NullPointerException.
		String mode = workinfo.getWorkMode();
		// Stricter than the other adapters: only the exact string "Line mode" allows a battery
		// test, so "ECO mode" and "Converter mode" return false.
		if (mode.equals("Line mode"))
			return true;
		else
			return false;
	}
}
