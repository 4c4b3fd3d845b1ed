package cn.com.selberel.socket;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * UDP client of the tray (port 33654) and of the monitor's local ports: one datagram out, one
 * answer back. A port that stays silent ends receive() with an exception after the timeout.
 */
public class SystemTrayUDPClient {
	private static final int TIMEOUT = 3000;
	private final DatagramSocket socket;

	public SystemTrayUDPClient(String host, int port) {
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(TIMEOUT);
			socket.connect(InetAddress.getByName(host), port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void send(byte[] data) throws IOException {
		socket.send(new DatagramPacket(data, data.length));
	}

	/** The bytes of the next datagram received, nothing more. */
	public byte[] receive() throws IOException {
		byte[] buf = new byte[8192];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		socket.receive(packet);
		return Arrays.copyOf(buf, packet.getLength());
	}

	public String receiveString() throws IOException {
		return new String(receive(), StandardCharsets.UTF_8).trim();
	}

	/** Asks the tray for a balloon: "caption###msg", read by console.MonitorConsole. */
	public void displayMessage(String caption, String msg) {
		try {
			send((caption + "###" + msg).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		socket.close();
	}
}
