/*
 * Wraps the list of HistoryDataItem entries that make up one history table, in list order. The
 * list starts empty and is handed out and replaced by reference.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The columns of a protocol's history data table.
 */
public class HistoryDataColumns implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<HistoryDataItem> columns = new ArrayList<HistoryDataItem>();

	public List<HistoryDataItem> getColumns() {
		return columns;
	}

	public void setColumns(List<HistoryDataItem> columns) {
		this.columns = columns;
	}
}
