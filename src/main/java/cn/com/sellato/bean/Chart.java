/*
 * Holds one chart's five text properties: each setter stores its argument unchanged and each
 * getter returns it, with no checks or parsing; every field is null until set.
 */
package cn.com.sellato.bean;

/**
 * One chart for the pages, written as JSON: dataPoints is the JSON array of the points.
 */
public class Chart {

	private String dataPoints;
	private String dataType;
	private String title;
	private String dataunit;
	private String xnit;

	public String getDataPoints() {
		return dataPoints;
	}

	/**
	 * The text is kept as given, so whoever fills it must pass a well-formed JSON array.
	 */
	public void setDataPoints(String dataPoints) {
		this.dataPoints = dataPoints;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDataunit() {
		return dataunit;
	}

	public void setDataunit(String dataunit) {
		this.dataunit = dataunit;
	}

	public String getXnit() {
		return xnit;
	}

	public void setXnit(String xnit) {
		this.xnit = xnit;
	}
}
