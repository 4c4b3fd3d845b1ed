/*
 * Scans one address or a range of 255 addresses for devices that answer a UDP "get ip" request,
 * and collects the ones that reply in a list model shown by a JList. The constructor records the
 * local broadcast addresses and expands the target into arrayIP. run then drains that list and
 * starts one InnerClass probe thread per address, with at most 30 counted at a time. Probe threads
 * append each responder to _model and file sort requests in _sortitems. The dispatcher sorts and
 * republishes the list once a request has aged 500 ms, and at the end it sets the frame's
 * controls.
 */
package cn.com.sellato.ip;

import cn.com.sellato.main.SNMPMainJFrame;
import cn.com.sellato.main.SnmpModel;
import cn.com.sellato.udp.UdpClient;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;

/**********************************************************************************************
 * 初始化 内容 : 将其显示到jlist,将可用ip加入到arraylist*
 **********************************************************************************************/
@SuppressWarnings({ "unused", "unchecked" })
public class InitSystem implements Runnable {

	// Bounds of the last octet when a wildcard target is expanded, inclusive at both ends.
	private int firstIP = 1;
	private int lastIP = 255;
	private volatile ArrayList<Thread> arrayThread;
	private final int MAXTHREADNUM = 30;
	// Counts addresses handed out since the last reap, broadcast ones included, even though only
	// started threads go into arrayThread.
	private int threadNumNow = 0;
	private volatile ArrayList<String> arrayIP;
	// Busy flag that probe threads spin on around _model.addElement; it is static, so the
	// constructor resets it for each scan.
	private static volatile boolean _locked = false;
	// Number of addresses the dispatcher has handed out; probe threads read it to pick a sort
	// slot, and the constructor resets it.
	public static volatile int _count = 0;
	public static volatile boolean _sorted = false;
	// One sort trigger per batch of 30 addresses; nine slots cover counts up to 255.
	private volatile SortRequire[] _sortitems;

	public DefaultListModel _model;
	// Copy of _model that the JList shows between sorts while probes keep adding to _model.
	public DefaultListModel _modelprepare;
	public SnmpModel _snmpModel;
	public JList _jList;
	public JButton _jButton;
	public JComboBox _combox;
	public List<String> _broadcast;

	// One-shot delayed trigger: each require restamps the time and bumps the count, and canRun
	// fires once more than 500 ms after the last require, then sets required to -1 so later
	// requires are ignored.
	class SortRequire {
		private long milliseconds;
		private int required = 0;

		private SortRequire() {
		}

		private void require() {
			if (required >= 0) {
				milliseconds = System.currentTimeMillis();
				required++;
			}
		}

		private boolean canRun() {
			if (required > 0
					&& System.currentTimeMillis() - milliseconds > 500) {
				required = -1;
				return true;
			}
			return false;
		}
	}

	// Leaves every list, model and control unset; run needs the other constructor.
	public InitSystem(String ip) {

	}

	// In-place exchange sort, ascending by last octet: for each i it scans j from the end and
	// swaps whenever entry i's octet is larger, so position i ends with the smallest remaining
	// entry.
	public void sort(DefaultListModel model) {
		int size = model.size();
		for (int i = 0; i < size; i++) {
			for (int j = size - 1; j > i; j--) {
				if (compareip(model.get(i).toString(), model.get(j).toString())) {
					Object temp = model.get(i);
					model.set(i, model.get(j));
					model.set(j, temp);
				}
			}
		}

	}

	// Standalone run of the same sort on ints; it prints each compared index pair, then 1 2 3 5 7
	// 10 11.
	public static void main(String[] args) {
		int[] array = { 1, 3, 5, 2, 7, 10, 11 };
		int size = array.length;
		for (int i = 0; i < size; i++) {
			for (int j = size - 1; j > i; j--) {
				System.out.println("----------- i =" + i + " j=" + j + " size="
						+ size);
				if (array[i] > array[j]) {
					int temp = array[i];
					array[i] = array[j];
					array[j] = temp;
				}
			}
		}
		for (int s = 0; s < array.length; s++) {
			System.out.println(array[s]);
		}
	}

	// Compares only the fourth dot-separated field, numerically, so "x.y.z.9" sorts before
	// "x.y.z.10"; it returns false on equal values.
	private boolean compareip(String ip1, String ip2) {
		String[] ipitems1 = ip1.split("\\.");
		String[] ipitems2 = ip2.split("\\.");
		int intip1 = Integer.parseInt(ipitems1[3]);
		int intip2 = Integer.parseInt(ipitems2[3]);
		if (intip1 > intip2)
			return true;
		return false;
	}

	public InitSystem(DefaultListModel model, String ip, JList snmpList,
			SnmpModel snmpModel, JButton button, JComboBox combox)
			throws UnknownHostException {
		initBroadcast();
		arrayIP = new ArrayList<String>();
		arrayThread = new ArrayList<Thread>();
		this._model = model;
		this._snmpModel = snmpModel;
		this._jList = snmpList;
		this._jButton = button;
		this._combox = combox;
		_locked = false;
		_count = 0;
		_sorted = false;
		_modelprepare = new DefaultListModel();
		// The list shows the empty copy while probes fill _model.
		_jList.setModel(_modelprepare);
		_sortitems = new SortRequire[9];
		for (int i = 0; i < _sortitems.length; i++) {
			_sortitems[i] = new SortRequire();
		}
		// 使用给定的IP或IP段,否则使用本机地址
		if (ip != null && !"".equals(ip)) {
			setIPAddressList(ip);
		} else {
			setIPAddressList(InetAddress.getLocalHost().getHostAddress());
		}
	}

	public void initBroadcast() {
		_broadcast = new ArrayList<String>();
		try {
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface
					.getNetworkInterfaces();
			while (netInterfaces.hasMoreElements()) {
				NetworkInterface ni = netInterfaces.nextElement();
				List<InterfaceAddress> ncAddrList = ni.getInterfaceAddresses();
				Iterator<InterfaceAddress> ncAddrIterator = ncAddrList
						.iterator();
				while (ncAddrIterator.hasNext()) {
					InterfaceAddress networkCardAddress = ncAddrIterator.next();
					// getBroadcast is null for addresses without one, such as IPv6, so only IPv4
					// broadcasts are kept.
					if (networkCardAddress.getBroadcast() != null) {
						_broadcast.add(networkCardAddress.getBroadcast()
								.getHostAddress());
					}
				}
			}
		} catch (SocketException e) {
			// Only getNetworkInterfaces can throw here, so the list stays empty and no address is
			// skipped as a broadcast.
			e.printStackTrace();
		}
	}

	private void requiresort(int index) {
		_sortitems[index].require();
	}

	// True while any slot has been requested but has not fired yet.
	private boolean hassortitem() {
		for (SortRequire item : _sortitems) {
			if (item.required > 0)
				return true;
		}
		return false;
	}

	// Polls every slot without stopping early, so each ready slot fires and is retired in the same
	// pass, and one sort serves them all.
	private boolean cansort() {
		boolean result = false;
		for (SortRequire item : _sortitems) {
			if (item.canRun())
				result = true;
		}
		return result;
	}

	public void setIPAddressList(String ip) {
		int lastPointIndex = 0;
		// A target such as "a.b.c.*" keeps everything through the last dot and yields "a.b.c.1"
		// through "a.b.c.255"; any other text, or a "*" at position 0, is kept as one address.
		if (ip.indexOf("*") > 0) {
			lastPointIndex = ip.lastIndexOf('.') + 1;
			String stringIPHead = ip.substring(0, lastPointIndex);
			String stringIP = null;
			for (int i = firstIP; i <= lastIP; i++) {
				stringIP = stringIPHead + i;
				arrayIP.add(stringIP);
			}
		} else {
			arrayIP.add(ip);
		}
	}

	public boolean isBroadcast(String ip) {
		boolean result = false;
		if (this._broadcast.contains(ip)) {
			result = true;
		}
		return result;
	}

	/**********************************************************************************************
	 * 线程 内容 : 将可用ip加入到arraylist, 以及显示于JLIST*
	 **********************************************************************************************/
	public void run() {
		synchronized (this) {
			try {
				int total = arrayIP.size();
				while (arrayIP.size() > 0) {
					// Throttle: once 30 addresses are counted, each listed thread still running
					// gets a join of up to 5 ms, and the counter drops by one per listed thread
					// before the list is replaced.
					while (threadNumNow >= MAXTHREADNUM) {
						for (Thread thread : arrayThread) {
							if (!thread.getState().equals(Thread.State.TERMINATED)) {
								thread.join(5);
							}
							threadNumNow--;
						}
						arrayThread = new ArrayList<Thread>();
					}
					// Sorts _model, shows it, rebuilds the _modelprepare copy from it and shows
					// the copy again.
					if (cansort()) {
						sort(this._model);
						this._jList.setModel(this._model);
						_modelprepare.clear();
						for (int index = 0; index < _model.size(); index++)
							_modelprepare.addElement(_model.get(index));
						this._jList.setModel(_modelprepare);
					}
					final String tempIP = arrayIP.remove(0);
					// Broadcast addresses get no probe but still count toward _count, so the wait
					// for every address can end.
					if (!isBroadcast(tempIP)) {
						Thread thread = new Thread(new InnerClass(tempIP));
						thread.start();
						arrayThread.add(thread);
					}
					threadNumNow++;
					_count++;
				}
				while (_count < total)
					;
				// After the pause, this loop repeats until every requested slot has fired, and it
				// sorts _model each time one does.
				Thread.sleep(1200);
				while (hassortitem()) {
					if (cansort()) {
						sort(this._model);
						this._jList.setModel(this._model);
					}
				}
				// The radio buttons and FTP path button are enabled only if at least one device
				// answered.
				if (this._model.size() > 0) {
					SNMPMainJFrame.jRadioButton2.setEnabled(true);
					SNMPMainJFrame.jRadioButton3.setEnabled(true);
					SNMPMainJFrame.jRadioButton5.setEnabled(true);
					SNMPMainJFrame.jRadioButton7.setEnabled(true);
					SNMPMainJFrame.bt_ftpserverpath.setEnabled(true);
				} else {
					SNMPMainJFrame.jRadioButton2.setEnabled(false);
					SNMPMainJFrame.jRadioButton3.setEnabled(false);
					SNMPMainJFrame.jRadioButton5.setEnabled(false);
					SNMPMainJFrame.jRadioButton7.setEnabled(false);
					SNMPMainJFrame.bt_ftpserverpath.setEnabled(false);
				}
				_jButton.setEnabled(true);
				_combox.setEnabled(true);
				_jList.setEnabled(true);
				SNMPMainJFrame.addIP_bt.setEnabled(true);
				SNMPMainJFrame.delIP_bt.setEnabled(true);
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
		 * True when a reply arrives after "get ip"; any exception means no device, and the client
		 * is disconnected whenever it was created.
		 */
		private boolean isUsedIPAddress(String ip) {
			synchronized (this) {
				boolean result = false;
				UdpClient client = null;
				try {
					client = new UdpClient(ip, 1000);
					client.send("get ip");
					client.receive();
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
		}

		public void run() {
			synchronized (this) {
				if (isUsedIPAddress(ip)) {
					// Spin until no other probe holds the flag, then hold it around the add.
					while (_locked) {

					}
					_locked = true;
					_model.addElement(ip);
					_locked = false;
				}
				// Slot choice: a count of 255 maps to slot 8, and multiples of 30 map to count/30
				// - 1, so 60 gives slot 1 and 240 gives slot 7.
				if (_count == 255) {
					requiresort(_count / MAXTHREADNUM);
				} else if (_count % MAXTHREADNUM == 0) {
					requiresort(_count / MAXTHREADNUM - 1);
				}
			}
		}
	}
}
