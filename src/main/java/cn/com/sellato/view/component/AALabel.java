package cn.com.sellato.view.component;

import javax.swing.JLabel;

/** A label whose text is given as a key of the message bundle. */
public class AALabel extends JLabel {
	@Override
	public void setText(String key) {
		super.setText(I18NListener.getText(key));
	}
}
