package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The values of a protocol that can be drawn as charts.
 */
public class HistoryMonitorColumns implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<HistoryMonitorItem> columns = new ArrayList<HistoryMonitorItem>();

	public List<HistoryMonitorItem> getColumns() {
		return columns;
	}

	public void setColumns(List<HistoryMonitorItem> columns) {
		this.columns = columns;
	}
}
