/*
 * After a 2 s pause, polls one address for up to 16 one-second rounds until it answers "get ip".
 * The address is then added to a shared list model, the model is re-sorted by last octet, and "go"
 * is sent. A round probes only while the address matches the range selected in the combo box and
 * is not yet listed.
 */
package cn.com.sellato.ip;

import cn.com.sellato.udp.UdpClient;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;

@SuppressWarnings({ "static-access", "unchecked" })
public class SearchAfterReset extends Thread {
	public DefaultListModel _model;
	public String _ip;
	public JComboBox _findIp;

	public SearchAfterReset(DefaultListModel model, String ip, JComboBox findIp) {
		_model = model;
		_ip = ip;
		_findIp = findIp;
	}

	public void run() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		int num = 0;
		while (num <= 15) {
			num++;
			// The prefix stops before the character in front of "*", so "a.b.c.*" gives "a.b.c".
			String selected = _findIp.getSelectedItem().toString().trim();
			if (_ip.startsWith(selected.substring(0,
					selected.indexOf("*") - 1))
					&& !_model.contains(_ip)) {
				if (refreshModel()) {
					break;
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// True only once a reply arrives; an exception before the add leaves the model unchanged.
	public boolean refreshModel() {
		boolean result = false;
		UdpClient client = null;
		try {
			client = new UdpClient(_ip, 1000);
			client.send("get ip");
			client.receive();
			_model.addElement(_ip);
			sort();
			client.send("go");
			result = true;
		} catch (Exception e) {
			result = false;
		} finally {
			if (client != null) {
				client.disconnect();
			}
		}
		return result;
	}

	// Same ascending exchange sort on the last octet as in InitSystem.
	public void sort() {
		int size = _model.size();
		for (int i = 0; i < size; i++) {
			for (int j = size - 1; j > i; j--) {
				if (compareip(_model.get(i).toString(), _model.get(j).toString())) {
					Object temp = _model.get(i);
					_model.set(i, _model.get(j));
					_model.set(j, temp);
				}
			}
		}

	}

	private boolean compareip(String ip1, String ip2) {
		String[] ipitems1 = ip1.split("\\.");
		String[] ipitems2 = ip2.split("\\.");
		int intip1 = Integer.parseInt(ipitems1[3]);
		int intip2 = Integer.parseInt(ipitems2[3]);
		if (intip1 > intip2)
			return true;
		return false;
	}
}
