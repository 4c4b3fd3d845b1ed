/*
 * Builds the password prompt as a label, a field and an OK/Cancel row; OK is the default button,
 * so Enter submits. The caller shows the dialog and then reads getReturnValue; when the dialog is
 * modal, showing it blocks until dispose.
 */
package cn.com.sellato.snmpmrg.dialog;

import cn.com.sellato.snmpmrg.main.SnmpModel;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for a card's password. OK hands it over in SnmpModel._passwordStr and returns 0; Cancel or
 * closing returns 1.
 */
public class LoginDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 1, so any way out other than OK reports cancel.
	 */
	private int returnValue = 1;

	public LoginDialog(Frame owner, boolean modal) {
		super(owner, "Login", modal);
		JPasswordField password = new JPasswordField(16);
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			// The password goes into a static field of SnmpModel and is shared with every reader
			// of it.
			SnmpModel._passwordStr = new String(password.getPassword());
			returnValue = 0;
			dispose();
		});
		getRootPane().setDefaultButton(ok);
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		add(new JLabel("Password of the card:"), BorderLayout.NORTH);
		add(password, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	public int getReturnValue() {
		return returnValue;
	}
}
