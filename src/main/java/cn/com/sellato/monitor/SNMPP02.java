/*
 * Adapts the P02 definitions to the SNMP base type. The event file, history columns, menu, status
 * layouts and web mapping all come from one shared P02 object. Only the protocol ID and the
 * battery-test rule are fixed here. Since nothing else is stored, call order does not matter.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.data.bean.AutoMenuList;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusUPSInfo;
import cn.com.sellato.data.bean.WebMapping;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.monitor.protocol.P02;

public class SNMPP02 extends SNMP {
	/**
	 * Static, so every SNMPP02 instance shares a single P02 object.
	 */
	private static P02 p02 = new P02();

	@Override
	public String getEventFileName() {
		return p02.getEventFileName();
	}

	@Override
	public HistoryDataColumns getHistoryColumns() {
		return p02.getHistoryColumns();
	}

	@Override
	public HistoryMonitorColumns getHistoryMonitorColumns() {
		return p02.getHistoryMonitorColumns();
	}

	@Override
	public AutoMenuList getMenuList() {
		return p02.getMenuList();
	}

	@Override
	public String getProtocolID() {
		return "SNMPP02";
	}

	@Override
	public StatusPowerFlow getStatusPowerFlow() {
		return p02.getStatusPowerFlow();
	}

	@Override
	public StatusUPSInfo getStatusUPSInfo() {
		return p02.getStatusUPSInfo();
	}

	@Override
	public WebMapping getWebMapping() {
		// Unlike SNMPP00 and SNMPP01, the web mapping here is taken from P02 rather than being
		// null.
		return p02.getWebMapping();
	}

	@Override
	public boolean isCouldExcuteBatteryTest(WorkInfo workinfo) {
		// Throws NullPointerException if the work mode is null.
		String mode = workinfo.getWorkMode();
		// The test is allowed only in these three modes, matched exactly and case-sensitively.
		if (mode.equals("Line mode") || mode.equals("Converter mode") || mode.equals("ECO mode"))
			return true;
		else
			return false;
	}



}
