package cn.com.sellato.view.component;

import javax.swing.JOptionPane;

/** Message boxes of the desktop monitor, with texts of the message bundle. */
public class DisplayMessage {
	public static void showErrorDialog(String key) {
		JOptionPane.showMessageDialog(null, I18NListener.getText(key), I18NListener.getText("label.title"), JOptionPane.ERROR_MESSAGE);
	}
}
