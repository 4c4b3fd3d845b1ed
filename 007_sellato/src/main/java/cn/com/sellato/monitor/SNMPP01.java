package cn.com.sellato.monitor;

import cn.com.sellato.data.bean.AutoMenuList;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusUPSInfo;
import cn.com.sellato.data.bean.WebMapping;
import cn.com.sellato.data.bean.WorkInfo;

/**
 * Reuses P01's history, menu and status layouts over SNMP under its own protocol ID.
 */
public class SNMPP01 extends SNMP {
	/**
	 * One P01 is shared by every instance of this class.
	 */
	private static P01 p01 = new P01();

	@Override
	public String getEventFileName() {
		// Always null, so callers must handle a missing event file name.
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
		// Also always null.
		return null;
	}

	@Override
	public boolean isCouldExcuteBatteryTest(WorkInfo workinfo) {
		// A null work mode throws NullPointerException. Matching is exact and case-sensitive, so
		// any other string gives false.
		String workMode = workinfo.getWorkMode();
		if (workMode.equals("Line mode") || workMode.equals("Converter mode")
				|| workMode.equals("ECO mode")) {
			return true;
		}

		return false;
	}
}
