package cn.com.sellato.snmpmrg.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * UDP text client of the card tool: a command goes to ip:port (port 51220, the card's, unless set)
 * with a CR after it; a receive waits at most the timeout given.
 */
public class MulticastUdpClient {
	private final InetAddress address;
	private String port = "51220";
	private final DatagramSocket ds;

	public MulticastUdpClient(String ip, int timeoutMs) throws SocketException, UnknownHostException {
		address = InetAddress.getByName(ip);
		ds = new DatagramSocket();
		ds.setSoTimeout(timeoutMs);
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void send(String cmd) throws IOException {
		byte[] data = (cmd + '\r').getBytes();
		if (!ds.isConnected()) {
			// connected, so a loopback address with nothing listening fails at once
			ds.connect(address, Integer.parseInt(port));
		}
		ds.send(new DatagramPacket(data, data.length));
	}

	/** The bytes of the next datagram. */
	public byte[] receive() throws IOException {
		DatagramPacket dp = new DatagramPacket(new byte[512], 512);
		ds.receive(dp);
		return Arrays.copyOf(dp.getData(), dp.getLength());
	}

	public void disconnect() {
		ds.disconnect();
		ds.close();
	}
}
