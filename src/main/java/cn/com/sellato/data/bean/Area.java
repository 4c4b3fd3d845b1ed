/*
 * Serializable bean of four properties stored and returned unchanged, without checks; the strings
 * start null and f_recno starts at 0.
 */
package cn.com.sellato.data.bean;

import java.io.Serializable;

/**
 * A named group of UPSs with a background picture, shown as one map page.
 */
public class Area implements Serializable {

	/**
	 * Kept at 1 so that serialized forms written before a field change can still be read.
	 */
	private static final long serialVersionUID = 1L;

	private int f_recno;
	private String name;
	private String bgImage;
	private String description;

	public int getF_recno() {
		return f_recno;
	}

	public void setF_recno(int f_recno) {
		this.f_recno = f_recno;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBgImage() {
		return bgImage;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
