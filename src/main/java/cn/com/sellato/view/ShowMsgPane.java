package cn.com.sellato.view;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * The card tool's message pane. A message may hold keys ("label.message14") among plain text;
 * each key shows as its text from cn/com/sellato/snmpmrg/messages.properties.
 */
public class ShowMsgPane {
	private static final ResourceBundle MESSAGES = ResourceBundle.getBundle("cn.com.sellato.snmpmrg.messages");
	private static final Pattern KEY = Pattern.compile("label\\.\\w+");

	/** Appends the message, and a line end when newLine is true. */
	public static void showMsg(JTextPane pane, String msg, boolean newLine) {
		Document doc = pane.getDocument();
		try {
			doc.insertString(doc.getLength(), text(msg) + (newLine ? "\n" : ""), null);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}

	/** The message with its keys replaced by their texts; an unknown key stays as it is. */
	public static String text(String msg) {
		Matcher m = KEY.matcher(msg);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String text;
			try {
				text = MESSAGES.getString(m.group());
			} catch (MissingResourceException e) {
				text = m.group();
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(text));
		}
		return m.appendTail(sb).toString();
	}
}
