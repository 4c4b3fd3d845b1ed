package cn.com.sellato.view.component;

import java.util.ResourceBundle;

/** The program's texts (resource bundle "messages") in the default language. */
public class I18NListener {
	public static ResourceBundle bd = ResourceBundle.getBundle("messages");

	/** The text of key; the key itself when the bundle has none (e.g. the "" a JLabel starts with). */
	public static String getText(String key) {
		return key != null && bd.containsKey(key) ? bd.getString(key) : key;
	}
}
