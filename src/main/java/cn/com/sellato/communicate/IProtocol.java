package cn.com.sellato.communicate;

import cn.com.sellato.data.bean.AutoMenuList;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusUPSInfo;
import cn.com.sellato.data.bean.WebMapping;
import cn.com.sellato.data.bean.WorkInfo;

/** One UPS protocol: its id, and whether a device on a handler speaks it. */
public interface IProtocol {

	String getProtocolID();

	/** Asks the device through the handler and says whether it speaks this protocol. */
	boolean matchProtocol(CommunicateHandlerInterface handler);

	/** Reads what the protocol keeps about the device (P39: its modules). */
	default void refreshData(CommunicateHandlerInterface handler) {
	}

	default String getEventFileName() {
		return null;
	}

	default HistoryDataColumns getHistoryColumns() {
		return null;
	}

	default HistoryMonitorColumns getHistoryMonitorColumns() {
		return null;
	}

	default AutoMenuList getMenuList() {
		return null;
	}

	default StatusPowerFlow getStatusPowerFlow() {
		return null;
	}

	default StatusUPSInfo getStatusUPSInfo() {
		return null;
	}

	default WebMapping getWebMapping() {
		return null;
	}

	default boolean isCouldExcuteBatteryTest(WorkInfo workInfo) {
		return false;
	}

	default void formatMonitorData(Object data) {
	}
}
