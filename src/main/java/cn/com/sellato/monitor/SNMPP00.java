/*
 * Adapts the P00 definitions to the SNMP base type. Event file name, history columns, menu list
 * and status layouts are all forwarded to one shared P00 object. The protocol ID, the web mapping
 * and the battery-test check are answered here instead. No state is kept beyond that shared P00,
 * so the methods can be called in any order.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.data.bean.AutoMenuList;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusUPSInfo;
import cn.com.sellato.data.bean.WebMapping;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.monitor.protocol.P00;

public class SNMPP00 extends SNMP {
	/**
	 * Static, so every SNMPP00 instance reads the same P00 object.
	 */
	private static P00 p00 = new P00();

	@Override
	public String getEventFileName() {
		return p00.getEventFileName();
	}

	@Override
	public HistoryDataColumns getHistoryColumns() {
		return p00.getHistoryColumns();
	}

	@Override
	public HistoryMonitorColumns getHistoryMonitorColumns() {
		return p00.getHistoryMonitorColumns();
	}

	@Override
	public AutoMenuList getMenuList() {
		return p00.getMenuList();
	}

	@Override
	public String getProtocolID() {
		return "SNMPP00";
	}

	@Override
	public StatusPowerFlow getStatusPowerFlow() {
		return p00.getStatusPowerFlow();
	}

	@Override
	public StatusUPSInfo getStatusUPSInfo() {
		return p00.getStatusUPSInfo();
	}

	@Override
	public WebMapping getWebMapping() {
		// This protocol gives no web mapping, so callers always get null and must handle that.
		return null;
	}

	@Override
	public boolean isCouldExcuteBatteryTest(WorkInfo workinfo) {
		// A null work mode throws NullPointerException here.
		String mode = workinfo.getWorkMode();
		// The match is exact and case-sensitive, so "line mode" or any other mode string returns
		// false.
		if (mode.equals("Line mode") || mode.equals("Converter mode") || mode.equals("ECO mode"))
			return true;
		else
			return false;
	}

}
