package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The menus a protocol offers, one AutoMenuOne per first-level menu.
 */
public class AutoMenuList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<AutoMenuOne> menuList = new ArrayList<AutoMenuOne>();

	public List<AutoMenuOne> getMenuList() {
		return menuList;
	}

	public void setMenuList(List<AutoMenuOne> menuList) {
		this.menuList = menuList;
	}
}
