/*
 * Adapts the P01 definitions to the SNMP base type by forwarding column, menu and status lookups
 * to one shared P01 object. The protocol ID and the battery-test check are answered locally.
 * Unlike the other getters, the event file name and web mapping are not taken from P01 and are
 * always null.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.data.bean.AutoMenuList;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusUPSInfo;
import cn.com.sellato.data.bean.WebMapping;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.monitor.protocol.P01;

public class SNMPP01 extends SNMP {
	/**
	 * Static, so one P01 object serves all SNMPP01 instances.
	 */
	private static P01 p01 = new P01();

	@Override
	public String getEventFileName() {
		// Always null: no event file is named for this protocol, so callers must allow for a
		// missing name.
		return null;
	}

	@Override
	public HistoryDataColumns getHistoryColumns() {
		return p01.getHistoryColumns();
	}

	@Override
	public HistoryMonitorColumns getHistoryMonitorColumns() {
		return p01.getHistoryMonitorColumns();
	}

	@Override
	public AutoMenuList getMenuList() {
		return p01.getMenuList();
	}

	@Override
	public String getProtocolID() {
		return "SNMPP01";
	}

	@Override
	public StatusPowerFlow getStatusPowerFlow() {
		return p01.getStatusPowerFlow();
	}

	@Override
	public StatusUPSInfo getStatusUPSInfo() {
		return p01.getStatusUPSInfo();
	}

	@Override
	public WebMapping getWebMapping() {
		return null;
	}

	@Override
	public boolean isCouldExcuteBatteryTest(WorkInfo workinfo) {
		// A null work mode throws NullPointerException.
		String mode = workinfo.getWorkMode();
		// Only these three exact strings allow the test; for example "Battery mode" gives false.
		if (mode.equals("Line mode") || mode.equals("Converter mode") || mode.equals("ECO mode"))
			return true;
		else
			return false;
	}

	}
