/*
 * Adapts the P08 definitions to the SNMP base type. Each descriptive getter, including the web
 * mapping, forwards to one shared P08 object. The protocol ID and the battery-test rule are
 * decided here. There is no per-instance state, so calls need no set order.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.data.bean.AutoMenuList;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusUPSInfo;
import cn.com.sellato.data.bean.WebMapping;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.monitor.protocol.P08;

public class SNMPP08 extends SNMP {
	/**
	 * Static, so all SNMPP08 instances use the same P08 object.
	 */
	private static P08 p08 = new P08();

	@Override
	public String getEventFileName() {
		return p08.getEventFileName();
	}

	@Override
	public HistoryDataColumns getHistoryColumns() {
		return p08.getHistoryColumns();
	}

	@Override
	public HistoryMonitorColumns getHistoryMonitorColumns() {
		return p08.getHistoryMonitorColumns();
	}

	@Override
	public AutoMenuList getMenuList() {
		return p08.getMenuList();
	}

	@Override
	public String getProtocolID() {
		return "SNMPP08";
	}

	@Override
	public StatusPowerFlow getStatusPowerFlow() {
		return p08.getStatusPowerFlow();
	}

	@Override
	public StatusUPSInfo getStatusUPSInfo() {
		return p08.getStatusUPSInfo();
	}

	@Override
	public WebMapping getWebMapping() {
		// The web mapping is forwarded to P08, so it may be non-null, unlike SNMPP00 and SNMPP01.
		return p08.getWebMapping();
	}

	@Override
	public boolean isCouldExcuteBatteryTest(WorkInfo workinfo) {
		// A null work mode throws NullPointerException.
		String mode = workinfo.getWorkMode();
		// The strings must match exactly; any other mode, including case variants, returns false.
		if (mode.equals("Line mode") || mode.equals("Converter mode") || mode.equals("ECO mode"))
			return true;
		else
			return false;
	}
}
