package cn.com.sellato.monitor;

import cn.com.sellato.data.bean.AutoMenuList;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusUPSInfo;
import cn.com.sellato.data.bean.WebMapping;
import cn.com.sellato.data.bean.WorkInfo;

/**
 * Reuses P08's event file, history, menu, status and web layouts over SNMP under its own protocol
 * ID.
 */
public class SNMPP08 extends SNMP {
	/**
	 * One P08 is shared by every instance of this class.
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
		return p08.getWebMapping();
	}

	@Override
	public boolean isCouldExcuteBatteryTest(WorkInfo workinfo) {
		// A null work mode throws NullPointerException. Only these three exact, case-sensitive
		// strings allow a battery test.
		String workMode = workinfo.getWorkMode();
		if (workMode.equals("Line mode") || workMode.equals("Converter mode")
				|| workMode.equals("ECO mode")) {
			return true;
		}

		return false;
	}

}
