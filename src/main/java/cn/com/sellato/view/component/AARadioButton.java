package cn.com.sellato.view.component;

import javax.swing.JRadioButton;

/** A radio button whose text is given as a key of the message bundle. */
public class AARadioButton extends JRadioButton {
	@Override
	public void setText(String key) {
		super.setText(I18NListener.getText(key));
	}
}
