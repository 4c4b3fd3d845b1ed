package standin;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN, not part of the product: one SNMP network card of a UPS, on loopback. Its settings
 * (ip, mac, netmask, gateway, dns, dhcp, password, trapip1, trapip2, trapport, snmpv3, systemtime,
 * version, status, shortname, companyid, and whatever a "set" adds) are one map; {@link #get(String)}
 * reads them back.
 * <ul>
 * <li>{@link #openUdp()}: the card's text commands on its ip, UDP 51220. A command is text ended by
 * CR, the reply text ended by CR: "get &lt;setting&gt;" gives the setting; "login &lt;password&gt;"
 * gives OK, and the commands that follow from the same socket may then "set &lt;setting&gt;
 * &lt;value&gt;" and "save" (OK; "failure" without a login); anything else gives OK. After a save
 * that changed the ip the card serves the new address.</li>
 * <li>{@link #openMulticast()}: group 224.107.102.105, port 41222, on the loopback interface;
 * answers go to the group, port 41220. Search (header 0f0f493f56de795332, MAC ff..ff or the
 * card's): header, MAC, DHCP, IP, netmask, gateway, DNS (4 bytes each), short name and company
 * ID (32 bytes each, NUL-padded). Login (header 0f0f463c60771436 92, MAC, password) and set
 * (header 563e560f58935799 26, MAC, DHCP, IP, netmask, gateway, DNS; needs a login first):
 * header, MAC, then "OK", or "NO" when refused.</li>
 * <li>The card's SNMP agent (the OIDs SNMPProcesser reads, on ip/161) belongs here too, as an
 * openAgent() over the same settings.</li>
 * </ul>
 */
public class SnmpCard implements Closeable {
	public static final int PORT = 51220;
	static final byte[] SEARCH = { 0x0f, 0x0f, 0x49, 0x3f, 0x56, (byte) 0xde, 0x79, 0x53, 0x32 };
	static final byte[] LOGIN = { 0x0f, 0x0f, 0x46, 0x3c, 0x60, 0x77, 0x14, 0x36, (byte) 0x92 };
	static final byte[] SET = { 0x56, 0x3e, 0x56, 0x0f, 0x58, (byte) 0x93, 0x57, (byte) 0x99, 0x26 };

	private final Map<String, String> settings = new ConcurrentHashMap<>();
	private final Set<SocketAddress> loggedIn = ConcurrentHashMap.newKeySet();
	private volatile boolean multicastLogin;
	private volatile boolean open = true;
	private volatile DatagramSocket udp;
	private MulticastSocket multicast;

	public SnmpCard(String ip, String mac, String password) {
		settings.putAll(Map.of("ip", ip, "mac", mac, "password", password, "netmask", "255.0.0.0", "gateway",
				"127.0.0.1", "dns", "127.0.0.1", "dhcp", "0", "trapport", "162", "version", "1-04", "status", "1"));
		settings.putAll(Map.of("trapip1", "", "trapip2", "", "snmpv3", "0", "systemtime", "0", "shortname",
				"UPS card", "companyid", "0001"));
	}

	public String get(String key) {
		return settings.get(key);
	}

	public void openUdp() throws IOException {
		udp = bind();
		start(() -> {
			while (open) {
				try {
					serve(udp);
				} catch (IOException e) {
					if (open) {
						udp = bind(); // the address changed
					}
				}
			}
		});
	}

	private DatagramSocket bind() throws SocketException {
		return new DatagramSocket(new InetSocketAddress(get("ip"), PORT));
	}

	private void serve(DatagramSocket socket) throws IOException {
		byte[] buf = new byte[512];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			socket.receive(p);
			String command = new String(buf, 0, p.getLength(), ISO_8859_1).trim();
			byte[] reply = (answer(command, p.getSocketAddress()) + "\r").getBytes(ISO_8859_1);
			socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
			if (command.equals("save")) {
				moved();
			}
		}
	}

	String answer(String command, SocketAddress from) {
		String[] w = command.split(" ", 3);
		switch (w[0]) {
		case "get":
			return w.length > 1 && settings.containsKey(w[1]) ? get(w[1]) : "failure";
		case "login":
			if (command.length() > 6 && command.substring(6).equals(get("password"))) {
				loggedIn.add(from);
				return "OK";
			}
			loggedIn.remove(from);
			return "failure";
		case "set":
			if (!loggedIn.contains(from) || w.length < 3) {
				return "failure";
			}
			settings.put(w[1], w[2]);
			return "OK";
		case "save":
			return loggedIn.contains(from) ? "OK" : "failure";
		default: // reset, go, ...
			return "OK";
		}
	}

	/** Closes the text socket when the card's ip moved, so openUdp's loop binds the new one. */
	private void moved() {
		DatagramSocket s = udp;
		if (s != null && !s.getLocalAddress().getHostAddress().equals(get("ip"))) {
			s.close();
		}
	}

	public void openMulticast() throws IOException {
		NetworkInterface lo = NetworkInterface.getByInetAddress(InetAddress.getLoopbackAddress());
		InetAddress group = InetAddress.getByName("224.107.102.105");
		multicast = new MulticastSocket(41222);
		multicast.setNetworkInterface(lo);
		multicast.joinGroup(new InetSocketAddress(group, 0), lo);
		start(() -> {
			byte[] buf = new byte[256];
			while (open) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				multicast.receive(p);
				byte[] reply = answer(Arrays.copyOf(buf, p.getLength()));
				if (reply != null) {
					multicast.send(new DatagramPacket(reply, reply.length, group, 41220));
				}
			}
		});
	}

	byte[] answer(byte[] packet) {
		if (packet.length < 15) {
			return null;
		}
		byte[] head = Arrays.copyOf(packet, 9);
		byte[] mac = Arrays.copyOfRange(packet, 9, 15);
		byte[] mine = new byte[6];
		for (int i = 0; i < 6; i++) {
			mine[i] = (byte) Integer.parseInt(get("mac").replaceAll("[-:]", "").substring(2 * i, 2 * i + 2), 16);
		}
		if (Arrays.equals(head, SEARCH) && (Arrays.equals(mac, mine) || Arrays.equals(mac, new byte[] { -1, -1, -1, -1, -1, -1 }))) {
			ByteBuffer b = ByteBuffer.allocate(96).put(SEARCH).put(mine).put((byte) Integer.parseInt(get("dhcp")));
			for (String key : new String[] { "ip", "netmask", "gateway", "dns" }) {
				for (String part : get(key).split("\\.")) {
					b.put((byte) Integer.parseInt(part));
				}
			}
			return b.put(Arrays.copyOf(get("shortname").getBytes(ISO_8859_1), 32))
					.put(Arrays.copyOf(get("companyid").getBytes(ISO_8859_1), 32)).array();
		}
		if (!Arrays.equals(mac, mine)) {
			return null;
		}
		if (Arrays.equals(head, LOGIN)) {
			multicastLogin = new String(packet, 15, packet.length - 15, ISO_8859_1).equals(get("password"));
			return reply(head, mac, multicastLogin);
		}
		if (!Arrays.equals(head, SET) || packet.length < 32) {
			return null;
		}
		if (multicastLogin) {
			settings.put("dhcp", "" + (packet[15] & 0xff));
			String[] keys = { "ip", "netmask", "gateway", "dns" };
			for (int k = 0; k < 4; k++) {
				int at = 16 + 4 * k;
				settings.put(keys[k], (packet[at] & 0xff) + "." + (packet[at + 1] & 0xff) + "." + (packet[at + 2] & 0xff)
						+ "." + (packet[at + 3] & 0xff));
			}
			moved();
		}
		return reply(head, mac, multicastLogin);
	}

	private static byte[] reply(byte[] head, byte[] mac, boolean ok) {
		return ByteBuffer.allocate(17).put(head).put(mac).put((ok ? "OK" : "NO").getBytes(ISO_8859_1)).array();
	}

	@Override
	public void close() {
		open = false;
		if (udp != null) {
			udp.close();
		}
		if (multicast != null) {
			multicast.close();
		}
	}

	private static void start(Device.Loop loop) {
		Thread t = new Thread(() -> {
			try {
				loop.run();
			} catch (IOException e) {
				// closed
			}
		}, "stand-in SNMP card");
		t.setDaemon(true);
		t.start();
	}
}
