package cn.com.sellato.view.component;

import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/** A combo box whose items are given as keys of the message bundle. */
public class AAComboBox extends JComboBox<String> {
	/** Shows the texts of the keys, in their order. */
	public void setModel(String[] keys) {
		setModel(new DefaultComboBoxModel<String>(Arrays.stream(keys).map(I18NListener::getText).toArray(String[]::new)));
	}
}
