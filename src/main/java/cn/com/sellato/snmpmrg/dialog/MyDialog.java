package cn.com.sellato.snmpmrg.dialog;

import cn.com.sellato.view.ShowMsgPane;

import javax.swing.JOptionPane;

/**
 * Message boxes of the card tool; the message may be a key of its messages.
 */
public class MyDialog {

	public static void showMessageDialog(String msgKey, String title) {
		JOptionPane.showMessageDialog(null, ShowMsgPane.text(msgKey), title, JOptionPane.INFORMATION_MESSAGE);
	}
}
