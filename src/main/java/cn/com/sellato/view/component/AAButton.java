package cn.com.sellato.view.component;

import javax.swing.JButton;

/** A button whose text is given as a key of the message bundle. */
public class AAButton extends JButton {
	@Override
	public void setText(String key) {
		super.setText(I18NListener.getText(key));
	}
}
