/*
 * Thread that runs an InitSystem scan for the given address or range on a second thread and waits
 * for it. This thread therefore ends only after the scan has finished and the frame's controls are
 * set.
 */
package cn.com.sellato.ip;

import cn.com.sellato.main.SnmpModel;

import java.net.UnknownHostException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;

@SuppressWarnings({ "unused", "unchecked" })
public class SearchIP extends Thread {
	private DefaultListModel _model;
	private String _ip;

	public SnmpModel _snmpModel;
	public JList _jList;
	public JButton _jButton;
	public JComboBox _combox;

	public SearchIP(DefaultListModel model, String ip, JList snmpList,
			SnmpModel snmpModel, JButton button, JComboBox combox) {
		this._model = model;
		this._ip = ip;
		this._snmpModel = snmpModel;
		this._jList = snmpList;
		this._jButton = button;
		this._combox = combox;
	}

	public void putIPintoDatamodel() {
		// If the local host cannot be resolved for an empty target, the constructor throws and no
		// scan runs.
		try {
			InitSystem initSystem = new InitSystem(_model, _ip, _jList,
					_snmpModel, _jButton, _combox);
			Thread thread = new Thread(initSystem);
			thread.start();
			thread.join();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void run() {
		synchronized (this) {
			putIPintoDatamodel();
		}
	}
}
