package cn.com.sellato.view.component;

import java.util.ResourceBundle;

/** The program's texts (resource bundle "messages") in the default language. */
public class I18NListener {
	public static ResourceBundle bd = ResourceBundle.getBundle("messages");
}
