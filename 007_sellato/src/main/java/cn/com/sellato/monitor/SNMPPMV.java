package cn.com.sellato.monitor;

import cn.com.sellato.data.bean.AutoMenuList;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusUPSInfo;
import cn.com.sellato.data.bean.WebMapping;
import cn.com.sellato.data.bean.WorkInfo;

/**
 * Like the other SNMP variants, but monitor data formatting is also handed to PMV.
 */
public class SNMPPMV extends SNMP {
	/**
	 * One PMV is shared by every instance of this class.
	 */
	private static PMV pmv = new PMV();

	@Override
	public void formatMonitorData(Object obj) {
		// Overrides SNMP's formatting with PMV's.
		pmv.formatMonitorData(obj);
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
	public StatusPowerFlow getStatusPowerFlow() {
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
		// A null work mode throws NullPointerException. Converter and ECO modes return false here,
		// unlike P01, P02 and P08.
		String workMode = workinfo.getWorkMode();
		if (workMode.equals("Line mode")) {// 当workModel为市电供电状态(等于lineMode)
			return true;
		}
		return false;
	}

}
