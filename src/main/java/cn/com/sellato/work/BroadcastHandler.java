/*
 * Sends one caption and message pair as a tray notification over UDP, on its own thread, to every
 * remote computer address that UpsTree has collected.
 */
package cn.com.sellato.work;

import cn.com.selberel.socket.SystemTrayUDPClient;
import cn.com.sellato.utilities.UpsTree;

import java.util.Set;

public class BroadcastHandler extends Thread {
	private String msg;
	private String caption;

	public BroadcastHandler(String caption, String msg) {
		this.msg = msg;
		this.caption = caption;
	}

	public void run() {
		Set<String> computerAddrs = UpsTree.getInstance().getComputerAddrs();
		for (String addr : computerAddrs) {
			try {
				// A failure for one address is printed and the loop moves on to the next.
				SystemTrayUDPClient client = new SystemTrayUDPClient(addr, 33654);
				client.displayMessage(caption, msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends a single message to the loopback address on the same port, bypassing UpsTree.
	 */
	public static void main(String[] args) {
		SystemTrayUDPClient client = new SystemTrayUDPClient("127.0.0.1", 33654);
		client.displayMessage("AAAAAA", "你好");
	}
}
