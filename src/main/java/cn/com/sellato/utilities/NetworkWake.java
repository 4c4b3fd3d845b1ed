package cn.com.sellato.utilities;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Wake-on-LAN on this computer's network: the magic packet of a MAC address, sent to the address and
 * UDP port of the settings wakeupAddress and wakeupPort (viewpower.properties: the broadcast
 * 255.255.255.255, port 9).
 */
public class NetworkWake {

	/** mac: twelve hex digits, separated by ':' or '-' or not at all. */
	public void wakeLanPC(String mac) {
		String hex = mac.replaceAll("[:-]", "");
		byte[] packet = new byte[6 + 16 * 6];
		Arrays.fill(packet, 0, 6, (byte) 0xff);
		for (int i = 6; i < packet.length; i++) {
			packet[i] = (byte) Integer.parseInt(hex.substring(i % 6 * 2, i % 6 * 2 + 2), 16);
		}
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setBroadcast(true);
			socket.send(new DatagramPacket(packet, packet.length, InetAddress.getByName(Config.getString("wakeupAddress")),
					Config.getInt("wakeupPort")));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
