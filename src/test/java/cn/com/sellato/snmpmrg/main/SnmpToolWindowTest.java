/*
 * Drives the SNMP-card tool end to end. It writes a private config folder whose unicast list holds
 * card B's address and whose multicast interface is lo, points user.dir at it, and starts the two
 * SnmpCard objects. The test then starts the main window on an X display, clicks the scan button
 * and waits for the model's card list. Through the same SnmpModel it logs in and sets addresses,
 * DNS and trap IP, checking each on the card's stored values. addIP is checked by the datagram it
 * sends to port 51222, and user.dir and Config are put back in finally.
 */
package cn.com.sellato.snmpmrg.main;

import static org.junit.jupiter.api.Assertions.*;

import cn.com.sellato.snmpmrg.bean.IpInfo;
import cn.com.sellato.snmpmrg.bean.SNMPInfo;
import cn.com.sellato.utilities.Config;

import java.awt.EventQueue;
import java.awt.Frame;
import java.lang.ProcessBuilder.Redirect;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.SnmpCard;

/**
 * The SNMP-card tool, started from its main on an Xvfb display, against two stand-in cards: card A
 * answers only the multicast search, card B is on the unicast list. Surefire's "windows" run gives
 * DISPLAY.
 */
public class SnmpToolWindowTest {
	static final String PWD = "card1234";
	static final String PWD_B = "card5678";

	@Test
	void findsLogsInAndSetsCards(@TempDir Path dir) throws Exception {
		String userDir = System.getProperty("user.dir");
		Files.createDirectories(dir.resolve("config"));
		// The replace turns the upsTreeIpAddress entry into card B's address, 127.0.0.3.
		Files.writeString(dir.resolve("config/ups.properties"), Files.readString(Path.of("config/ups.properties"))
				.replace("upsTreeIpAddress=127.0.0", "upsTreeIpAddress=127.0.0.3"));
		Files.writeString(dir.resolve("config/viewpower.properties"), "multicastInterface=lo\n");
		System.setProperty("user.dir", dir.toString());
		// Refreshed after user.dir changes, so Config reads the copied files.
		Config.refreshProperties();
		try (SnmpCard a = new SnmpCard("127.0.0.2", "00-05-1E-00-A5-02", PWD);
				SnmpCard b = new SnmpCard("127.0.0.3", "00-05-1E-00-A5-03", PWD_B);
				DatagramSocket monitor = new DatagramSocket(51222, InetAddress.getLoopbackAddress())) {
			a.openMulticast();
			b.openUdp();
			startXvfb();
			SNMPMainJFrame.main(new String[0]);
			SNMPMainJFrame frame = null;
			// Tries up to 100 times, sleeping 100 ms after each try, so it waits about 10 s at
			// most for a visible SNMPMainJFrame.
			for (int i = 0; i < 100 && frame == null; i++, Thread.sleep(100)) {
				frame = (SNMPMainJFrame) Arrays.stream(Frame.getFrames()).filter(f -> f instanceof SNMPMainJFrame && f.isVisible()).findFirst().orElse(null);
			}
			// The click runs on the event thread through invokeAndWait, as Swing requires.
			EventQueue.invokeAndWait(SNMPMainJFrame.bt_scanSnmp::doClick);
			SnmpModel model = frame.model;
			// Up to 200 waits of 100 ms, about 20 s, for the scan to fill _snmp.
			for (int i = 0; i < 200 && model._snmp == null; i++) {
				Thread.sleep(100);
			}
			// Each row is IP, MAC and multicast flag: card A, found by multicast, shows 1; card B,
			// from the unicast list, shows 0.
			assertEquals(List.of("127.0.0.2 00-05-1E-00-A5-02 1", "127.0.0.3 00-05-1E-00-A5-03 0"),
					model._snmp.stream().map(r -> r.getIpAddress() + " " + r.getMacAddress() + " " + r.getMulticast()).toList());

			// a mistyped DNS address: the setting fails instead of waiting for ever
			assertFalse(assertTimeoutPreemptively(Duration.ofSeconds(30),
					() -> model.SetMulticastResult("00-05-1E-00-A5-02", "0", "127.0.0.2", "255.0.0.0", "127.0.0.1", "8.8.8")));

			// setLocalIP picks the card that the two-argument login and submitIpInfo address.
			model.setLocalIP("127.0.0.2");
			assertFalse(model.login("wrong", null));
			assertTrue(model.login(PWD_B, null)); // card B takes its own password, asked with card A's window
			assertTrue(model.login(PWD, null));
			assertTrue(model.submitIpInfo(address("00-05-1E-00-A5-02", "127.0.0.12"), model.init("127.0.0.2")));
			assertEquals("127.0.0.12", a.get("ip"));

			// The three-argument login names the card's address directly.
			assertFalse(model.login("wrong", null, "127.0.0.3"));
			assertTrue(model.login(PWD_B, null, "127.0.0.3"));
			model.setLocalIP("127.0.0.3");
			assertTrue(model.setDNS(null, "127.0.0.3", null, null, "127.0.0.53"));
			model.setTrapIP(List.of("127.0.0.3"), "127.0.0.1", "");
			SNMPInfo row = model.init("127.0.0.3");
			assertTrue(model.submitIpInfo(address(row.getMacAddress(), "127.0.0.13"), row));
			assertEquals(List.of("127.0.0.13", "127.0.0.53", "127.0.0.1"), List.of(b.get("ip"), b.get("dns"), b.get("trapip1")));

			// addIP reports the new address to the listener as updateUPS#add#<ip>; receive gives
			// up after 5 s.
			model.addIP("127.0.0.13");
			monitor.setSoTimeout(5000);
			DatagramPacket p = new DatagramPacket(new byte[100], 100);
			monitor.receive(p);
			assertEquals("updateUPS#add#127.0.0.13", new String(p.getData(), 0, p.getLength()).trim());
			frame.dispose();
		} finally {
			System.setProperty("user.dir", userDir);
			Config.refreshProperties();
		}
	}

	static IpInfo address(String mac, String ip) {
		IpInfo info = new IpInfo();
		info.setMacAddress(mac);
		info.setIpAddress(ip);
		info.setMask("255.0.0.0");
		info.setGateway("127.0.0.1");
		return info;
	}

	/** Starts Xvfb on DISPLAY unless a server is there; it ends with its last client. */
	public static void startXvfb() throws Exception {
		String display = System.getenv("DISPLAY");
		// The socket is /tmp/.X11-unix/X plus whatever follows the colon in DISPLAY; for example,
		// :99 gives X99.
		Path socket = Path.of("/tmp/.X11-unix/X" + display.substring(display.indexOf(':') + 1));
		if (!Files.exists(socket)) {
			// -terminate makes Xvfb exit after its last client, and its output is discarded; then
			// up to 100 checks, 100 ms apart, wait for the socket.
			new ProcessBuilder("Xvfb", display, "-terminate").redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
			for (int i = 0; i < 100 && !Files.exists(socket); i++) {
				Thread.sleep(100);
			}
		}
	}
}
