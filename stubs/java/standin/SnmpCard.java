package standin;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.io.Closeable;
import java.io.File;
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
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.TransportMapping;
import org.snmp4j.agent.BaseAgent;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.io.ImportModes;
import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.agent.mo.DefaultMOTableRow;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.agent.mo.snmp.RowStatus;
import org.snmp4j.agent.mo.snmp.SnmpCommunityMIB;
import org.snmp4j.agent.mo.snmp.SnmpNotificationMIB;
import org.snmp4j.agent.mo.snmp.SnmpTargetMIB;
import org.snmp4j.agent.mo.snmp.StorageType;
import org.snmp4j.agent.mo.snmp.VacmMIB;
import org.snmp4j.agent.security.MutableVACM;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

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
 * <li>{@link #openAgent()}: the card's SNMP agent (snmp4j-agent), v2c, community public, on ip/161.
 * It serves the UPS values SNMPProcesser reads under {@link #P} (scalars as &lt;oid&gt;.0, the input
 * table P.4.5.1 and the output table P.5.7.1 of one line each) and keeps what a SET writes, which
 * {@link #value(String)} reads back. {@link #trap} sends a v2c trap from ip/161 to the settings
 * trapip1 and trapport.</li>
 * </ul>
 */
public class SnmpCard implements Closeable {
	public static final int PORT = 51220;
	static final byte[] SEARCH = { 0x0f, 0x0f, 0x49, 0x3f, 0x56, (byte) 0xde, 0x79, 0x53, 0x32 };
	static final byte[] LOGIN = { 0x0f, 0x0f, 0x46, 0x3c, 0x60, 0x77, 0x14, 0x36, (byte) 0x92 };
	static final byte[] SET = { 0x56, 0x3e, 0x56, 0x0f, 0x58, (byte) 0x93, 0x57, (byte) 0x99, 0x26 };

	/** The enterprise prefix of the card's UPS values. */
	public static final String P = "1.3.6.1.4.1.21111.1.1";
	/**
	 * The UPS behind the card: an on-line P01 UPS in line mode (values in tenths where the monitor
	 * divides by ten; 999999999 = not supported).
	 */
	static final String VALUES = "1.2=P01 1.4=UPS0000000001 1.6=VER:02.10 1.7=2 2.1=2300 2.2=2300 2.3=500 2.4=87 "
			+ "2.5=30000 2.7=720 3.1=2 3.3=120 3.4=100 3.5=816 3.13=253 3.14=6 3.15=1 4.4=1 5.1=3 5.2=500 5.6=1 "
			+ "7.1=0 7.4=0 8.1=0 8.3=0 8.4=1 8.5=0 8.6=0 8.7=0 8.8=0 8.9=0 8.10=0 11.13=1 11.19=0 11.20=0 "
			+ "11.21=2640 11.22=1700 11.23=550 11.24=450 11.25=2530 11.26=2070 11.27=0 11.28=0 11.30=1 "
			+ "13.1=253 13.2=455 13.3=999999999 13.4=0 13.5=0 13.6=0 13.7=0";

	private final Map<String, String> settings = new ConcurrentHashMap<>();
	private final Map<String, MOScalar<Variable>> values = new ConcurrentHashMap<>();
	private Agent agent;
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

	public void set(String key, String value) {
		settings.put(key, value);
	}

	/** The value at P.&lt;oid&gt;.0 now, e.g. value("8.4"). */
	public String value(String oid) {
		return values.get(oid).getValue().toString();
	}

	/** Changes what the UPS reports at P.&lt;oid&gt;.0, in the value's type. */
	public void setValue(String oid, String value) {
		values.get(oid).setValue(variable(value));
	}

	private static Variable variable(String value) {
		return value.matches("-?\\d+") ? new Integer32(Integer.parseInt(value)) : new OctetString(value);
	}

	public void openAgent() throws IOException {
		for (String v : VALUES.split(" ")) {
			String[] kv = v.split("=");
			values.put(kv[0], new MOScalar<>(new OID(P + "." + kv[0] + ".0"), MOAccessImpl.ACCESS_READ_WRITE, variable(kv[1])));
		}
		for (int i = 1; i <= 18; i++) { // capability flags
			values.putIfAbsent("11." + i, new MOScalar<>(new OID(P + ".11." + i + ".0"), MOAccessImpl.ACCESS_READ_WRITE, new Integer32(0)));
		}
		File dir = Files.createTempDirectory("snmpcard").toFile();
		dir.deleteOnExit();
		agent = new Agent(new File(dir, "boots"), new File(dir, "config"));
		agent.start();
	}

	/** Sends a v2c trap (snmpTrapOID trapOid, then vbs) from the agent to trapip1/trapport. */
	public void trap(OID trapOid, VariableBinding... vbs) throws IOException {
		PDU pdu = new PDU();
		pdu.setType(PDU.TRAP);
		pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(0)));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, trapOid));
		pdu.addAll(vbs);
		CommunityTarget target = new CommunityTarget(new UdpAddress(get("trapip1") + "/" + get("trapport")), new OctetString("public"));
		target.setVersion(SnmpConstants.version2c);
		agent.getSession().send(pdu, target);
	}

	private static DefaultMOTable<DefaultMOTableRow, MOColumn, ?> table(String oid, int... row) {
		MOColumn[] columns = new MOColumn[row.length];
		Variable[] cells = new Variable[row.length];
		for (int i = 0; i < row.length; i++) {
			columns[i] = new MOColumn(i + 1, SMIConstants.SYNTAX_INTEGER, MOAccessImpl.ACCESS_READ_ONLY);
			cells[i] = new Integer32(row[i]);
		}
		DefaultMOTable<DefaultMOTableRow, MOColumn, ?> table = new DefaultMOTable<>(new OID(P + "." + oid),
				new MOTableIndex(new MOTableSubIndex[] { new MOTableSubIndex(SMIConstants.SYNTAX_INTEGER) }), columns);
		table.addRow(new DefaultMOTableRow(new OID(new int[] { row[0] }), cells));
		return table;
	}

	/** The SNMP agent: v2c community "public" with read, write and notify access to 1.3. */
	private class Agent extends BaseAgent {
		Agent(File boots, File config) {
			super(boots, config, new CommandProcessor(new OctetString(MPv3.createLocalEngineID())));
		}

		void start() throws IOException {
			init();
			loadConfig(ImportModes.REPLACE_CREATE);
			server.addContext(new OctetString("public"));
			finishInit();
			run();
		}

		@Override
		protected void initTransportMappings() throws IOException {
			transportMappings = new TransportMapping<?>[] { new DefaultUdpTransportMapping(new UdpAddress(get("ip") + "/161")) };
		}

		@Override
		protected void registerManagedObjects() {
			try {
				for (MOScalar<Variable> mo : values.values()) {
					server.register(mo, null);
				}
				// one input line: index, frequency, voltage R, S, T; one output line: index,
				// voltage, current, three unused columns, load %
				server.register(table("4.5.1", 1, 500, 2301, 0, 0), null);
				server.register(table("5.7.1", 1, 2299, 12, 0, 0, 0, 37), null);
			} catch (DuplicateRegistrationException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		protected void unregisterManagedObjects() {
		}

		@Override
		protected void addUsmUser(USM usm) {
		}

		@Override
		protected void addNotificationTargets(SnmpTargetMIB targetMIB, SnmpNotificationMIB notificationMIB) {
		}

		@Override
		protected void addViews(VacmMIB vacm) {
			vacm.addGroup(SecurityModel.SECURITY_MODEL_SNMPv2c, new OctetString("cpublic"), new OctetString("v2group"),
					StorageType.nonVolatile);
			vacm.addAccess(new OctetString("v2group"), new OctetString("public"), SecurityModel.SECURITY_MODEL_ANY,
					SecurityLevel.NOAUTH_NOPRIV, MutableVACM.VACM_MATCH_EXACT, new OctetString("full"), new OctetString("full"),
					new OctetString("full"), StorageType.nonVolatile);
			vacm.addViewTreeFamily(new OctetString("full"), new OID("1.3"), new OctetString(), VacmMIB.vacmViewIncluded,
					StorageType.nonVolatile);
		}

		@Override
		protected void addCommunities(SnmpCommunityMIB communityMIB) {
			Variable[] row = { new OctetString("public"), new OctetString("cpublic"), getAgent().getContextEngineID(),
					new OctetString("public"), new OctetString(), new Integer32(StorageType.nonVolatile),
					new Integer32(RowStatus.active) };
			communityMIB.getSnmpCommunityEntry().addRow(
					communityMIB.getSnmpCommunityEntry().createRow(new OctetString("public2public").toSubIndex(true), row));
		}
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
		if (agent != null) {
			agent.stop();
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
