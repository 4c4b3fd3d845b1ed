/*
 * Listens for UDP datagrams on a fixed port in its own thread. When a message carries an OLD_IP
 * value, it records the sender's address, which getNewIp returns. close() only sets a flag, which
 * is checked once per received packet. The socket closes when run ends.
 */
package cn.com.sellato.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import cn.com.sellato.utilities.Constants;

/**
 * 监听UDP PORT
 * 
 * 
 */
public class UdpServer extends Thread {

	/** UDP Server */
	private DatagramSocket _server = null;

	/** PORT */
	private static final int _port = 51221;

	private boolean _close = false;

	private String _newIP = "";

	public UdpServer() {
		try {
			_server = new DatagramSocket(_port);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	public void run() {
		byte[] buffer = new byte[514];
		DatagramPacket packet;
		System.out.println("等待下位机发送新的IP...");
		while (!_close) {
			packet = new DatagramPacket(buffer, buffer.length);
			try {
				_server.receive(packet);
			} catch (IOException e) {
				e.printStackTrace();
			}
			String revstr = new String(buffer);
			System.out.println(revstr);
			String oldip = processValue(revstr);
			if (!"".equals(oldip)) {
				// The stored IP is the datagram's source address; the old IP text only decides
				// whether to record it.
				_newIP = packet.getAddress().getHostAddress();
				System.out.println("new ip:" + _newIP);
			}
		}

		_server.close();
	}

	public void close() {
		_close = true;
	}

	public String getNewIp() {
		return _newIP;
	}

	public String processValue(String value) {
		String res = "";
		if (value.startsWith(Constants.SNMP_DHCP_OLD_IP)) {
			String[] parts = value.split(Constants.SNMP_DHCP_IP_SPLIT);
			if (parts.length > 1) {
				res = parts[1];
			}
		}
		return res;
	}

	public static void main(String[] args) {
		new UdpServer().start();
	}
}
