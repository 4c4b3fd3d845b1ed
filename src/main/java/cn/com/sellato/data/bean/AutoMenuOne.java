package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A first-level menu: data names it (e.g. "system", "config"), items are its entries.
 */
public class AutoMenuOne implements Serializable {

	private static final long serialVersionUID = 1L;

	private String data;
	private List<AutoMenuTwo> items = new ArrayList<AutoMenuTwo>();

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public List<AutoMenuTwo> getItems() {
		return items;
	}

	public void setItems(List<AutoMenuTwo> items) {
		this.items = items;
	}
}
