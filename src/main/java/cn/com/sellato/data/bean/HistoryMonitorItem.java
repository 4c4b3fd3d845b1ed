package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * One chartable value: yfield is the WorkInfo property plotted (read through "get" + yfield),
 * displayName the chart title, vtitle the unit.
 */
public class HistoryMonitorItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String chartId;
	private String displayName;
	private String vtitle;
	private String yfield;

	public String getChartId() {
		return chartId;
	}

	public void setChartId(String chartId) {
		this.chartId = chartId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getVtitle() {
		return vtitle;
	}

	public void setVtitle(String vtitle) {
		this.vtitle = vtitle;
	}

	public String getYfield() {
		return yfield;
	}

	public void setYfield(String yfield) {
		this.yfield = yfield;
	}
}
