package cn.com.selberel.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * UDP server: receives text datagrams and answers the sender of the last one.
 */
public class DatagramServer {
	private final DatagramSocket socket;
	private SocketAddress sender;

	public DatagramServer(String bindHost, int port) throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(bindHost, port));
	}

	/** Bound to every interface of this computer. */
	public DatagramServer(int port) throws IOException {
		socket = new DatagramSocket(port);
	}

	/** Blocks for the next datagram and returns its text. */
	public String receive() throws IOException {
		byte[] buf = new byte[8192];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		socket.receive(packet);
		sender = packet.getSocketAddress();
		return new String(buf, 0, packet.getLength(), StandardCharsets.UTF_8);
	}

	/** The address the last datagram came from. */
	public String senderAddress() {
		return ((InetSocketAddress) sender).getAddress().getHostAddress();
	}

	public void response(String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		socket.send(new DatagramPacket(data, data.length, sender));
	}

	public void close() {
		socket.close();
	}
}
