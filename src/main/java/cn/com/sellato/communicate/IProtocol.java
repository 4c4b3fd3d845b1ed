package cn.com.sellato.communicate;

import cn.com.sellato.data.bean.AutoMenuList;
import cn.com.sellato.data.bean.HistoryDataColumns;
import cn.com.sellato.data.bean.HistoryDataItem;
import cn.com.sellato.data.bean.HistoryMonitorColumns;
import cn.com.sellato.data.bean.HistoryMonitorItem;
import cn.com.sellato.data.bean.StatusPowerFlow;
import cn.com.sellato.data.bean.StatusUPSInfo;
import cn.com.sellato.data.bean.WebMapping;
import cn.com.sellato.data.bean.WorkInfo;

import java.util.ArrayList;
import java.util.Arrays;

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

	/** The columns of the recorded data (a WorkInfo property each, headed by its label): the time and the live values. */
	default HistoryDataColumns getHistoryColumns() {
		HistoryDataColumns columns = new HistoryDataColumns();
		columns.setColumns(new ArrayList<HistoryDataItem>());
		for (String field : new String[] { "currentTime", "workMode", "inputVoltage", "inputFrequency", "outputVoltage",
				"outputFrequency", "outputCurrent", "outputLoadPercent", "batteryVoltage", "batteryCapacity",
				"batteryRemainTime", "temperature", "bypassVoltage", "bypassFrequency", "faultType" }) {
			columns.getColumns().add(new HistoryDataItem("currentTime".equals(field) ? "label.time" : "label." + field,
					field, field, null));
		}
		return columns;
	}

	/** The columns that can be charted: those of the recorded data that are numbers (all but the time, the work mode and the fault type). */
	default HistoryMonitorColumns getHistoryMonitorColumns() {
		HistoryMonitorColumns columns = new HistoryMonitorColumns();
		for (HistoryDataItem column : getHistoryColumns().getColumns()) {
			if (!Arrays.asList("currentTime", "workMode", "faultType").contains(column.getDatafield())) {
				HistoryMonitorItem item = new HistoryMonitorItem();
				item.setChartId(column.getId());
				item.setDisplayName(column.getHeadertext());
				item.setVtitle("");
				item.setYfield(column.getDatafield());
				columns.getColumns().add(item);
			}
		}
		return columns;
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
