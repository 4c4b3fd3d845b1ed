/*
 * Searches a list of addresses for the device whose UDP "get mac" reply contains a given MAC text.
 * run consumes the caller's list from the front and starts one InnerClass probe per address, with
 * at most 30 counted at a time. A probe that finds a match adds its address to the shared result
 * list and sets _break, which stops further launches, while probes already started keep running.
 */
package cn.com.sellato.ip;

import cn.com.sellato.udp.UdpClient;
import cn.com.sellato.utilities.Constants;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class SearchIPWithMacThread implements Runnable {

	private volatile ArrayList<Thread> arrayThread;
	private final int MAXTHREADNUM = 30;
	private int threadNumNow = 0;
	private List<String> _searchList;
	private String _macAddress;
	private List<String> _newip;
	/**
	 * Written by probe threads and read by the launcher only between launches.
	 */
	private boolean _break;

	public SearchIPWithMacThread(List<String> searchList, String macAddress,
			List<String> newip) {
		_searchList = searchList;
		_macAddress = macAddress;
		_newip = newip;
		arrayThread = new ArrayList<Thread>();
	}

	@Override
	public void run() {
		synchronized (this) {
			try {
				while (_searchList.size() > 0 && !_break) {
					while (threadNumNow >= MAXTHREADNUM) {
						for (Thread thread : arrayThread) {
							if (!thread.getState().equals(Thread.State.TERMINATED)) {
								thread.join(5);
							}
							threadNumNow--;
						}
						arrayThread = new ArrayList<Thread>();
					}
					// Removing from the front empties the caller's list as the search proceeds.
					Thread thread = new Thread(new InnerClass(_searchList
							.remove(0)));
					thread.start();
					threadNumNow++;
					arrayThread.add(thread);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class InnerClass implements Runnable {

		private String ip;

		private InnerClass(String ip) {
			this.ip = ip;
		}

		/**
		 * Reads datagrams until one contains byte 13, appending each positive byte before it as a
		 * char. Zero and negative bytes are dropped and bytes after the 13 are ignored, so "AB",
		 * then "C" followed by 13 and "D", gives "ABC".
		 */
		private String receive(UdpClient client) throws IOException {
			boolean find13 = false;
			StringBuffer str = new StringBuffer();
			while (!find13) {
				byte[] temp = client.receive();
				for (int i = 0; i < temp.length; i++) {
					if (temp[i] == 13) {
						find13 = true;
						break;
					}
					if (temp[i] > 0) {
						str.append((char) temp[i]);
					}
				}
			}
			return str.toString();
		}

		public void run() {
			synchronized (this) {
				UdpClient client = null;
				try {
					client = new UdpClient(ip, 1000);
					// When this setting is on, an "A" exchange comes first and its reply is
					// discarded.
					if (Constants.usesnmptoboot()) {
						client.send("A");
						receive(client);
					}
					client.send("get mac");
					String result = receive(client);
					client.disconnect();
					System.out.println("found mac :" + result);
					// The MAC text must start after position 0; a reply that begins with it is not
					// a match.
					if ((result.indexOf(_macAddress)) > 0) {
						_newip.add(ip);
						_break = true;
					}
				} catch (SocketException e) {
				} catch (UnknownHostException e) {
				} catch (IOException e) {
				} finally {
					if (client != null) {
						client.disconnect();
					}
				}
			}
		}
	}
}
