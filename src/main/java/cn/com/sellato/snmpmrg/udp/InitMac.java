package cn.com.sellato.snmpmrg.udp;

import cn.com.sellato.view.ShowMsgPane;

import java.io.IOException;
import java.util.List;

import javax.swing.JTextPane;

/**
 * Reads the MAC of each card ("get mac") and shows it on the message pane, one line per card.
 */
public class InitMac implements Runnable {
	private final List<String> ips;
	private final JTextPane showMsg;

	public InitMac(List<String> ips, JTextPane showMsg) {
		this.ips = ips;
		this.showMsg = showMsg;
	}

	public void run() {
		for (String ip : ips) {
			SearchAction action = new SearchAction(ip);
			try {
				ShowMsgPane.showMsg(showMsg, "[" + ip + "] " + action.getMac(), true);
			} catch (IOException e) {
				ShowMsgPane.showMsg(showMsg, "[" + ip + "]label.message11", true);
			} finally {
				action.close();
			}
		}
	}
}
