package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * One history data column: headertext is its title, datafield the WorkInfo property it shows
 * (read through "get" + datafield), labelFunction the page function that formats it.
 */
public class HistoryDataItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String headertext;
	private String datafield;
	private String id;
	private String labelFunction;

	public HistoryDataItem() {
	}

	public HistoryDataItem(String headertext, String datafield, String id, String labelFunction) {
		this.headertext = headertext;
		this.datafield = datafield;
		this.id = id;
		this.labelFunction = labelFunction;
	}

	public String getHeadertext() {
		return headertext;
	}

	public void setHeadertext(String headertext) {
		this.headertext = headertext;
	}

	public String getDatafield() {
		return datafield;
	}

	public void setDatafield(String datafield) {
		this.datafield = datafield;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabelFunction() {
		return labelFunction;
	}

	public void setLabelFunction(String labelFunction) {
		this.labelFunction = labelFunction;
	}
}
