/*
 * Runs an SnmpCard agent on a loopback address, lets the CommConnector search find it and create a
 * processor, then checks polled values, controls written back to the card and traps turning into
 * warnings and events. The second test builds PMV and P01 processors directly against the card to
 * check parsing that depends on firmware, the events each trap code produces, and a setting that
 * no agent confirms. The @AfterEach closes MonitorFolder and the card, so every test must call
 * openCard.
 */
package cn.com.sellato.monitor.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.MonitorFolder;
import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.communicate.snmp.SearchIP;
import cn.com.sellato.communicate.snmp.SearchSNMPInternal;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.tools.DBConnection;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.monitor.SNMPP01;
import cn.com.sellato.monitor.SNMPPMV;
import cn.com.sellato.snmp4j.SnmpTrap;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.BatteryTestEndHandler;

import java.net.DatagramSocket;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

import standin.SnmpCard;

/** A UPS behind the SNMP-card stand-in, found, polled, controlled and trapped as the server does. */
class SNMPProcesserTest {
	/**
	 * Address of the card's agent; events are stored under it as devicePortName.
	 */
	private static final String IP = "127.0.0.16";
	/**
	 * Trap id under the card's prefix that the warning and status traps are sent with.
	 */
	private static final OID EVENT = new OID(SnmpCard.P + ".12");
	@TempDir
	Path dir;
	private SnmpCard card;

	@AfterEach
	void stop() {
		MonitorFolder.close();
		card.close();
	}

	private void openCard(int trapPort) throws Exception {
		// The card sends its traps to the local host on the given port, and it is set up before
		// its UDP and agent sockets open.
		card = new SnmpCard(IP, "00-11-22-33-44-55", "12345678");
		card.set("trapip1", "127.0.0.1");
		card.set("trapport", "" + trapPort);
		card.openUdp();
		card.openAgent();
	}

	private static List<String> events() {
		return DBConnection.query(String.class, "SELECT eventId FROM EVENT WHERE devicePortName = ?", IP);
	}

	/** The card's warning status: '1' at the index, '0' elsewhere (index -1: none). */
	private static VariableBinding status(int index) {
		char[] s = "0".repeat(64).toCharArray();
		if (index >= 0) {
			s[index] = '1';
		}
		// Bound to the card's status OID; index 7 becomes warning a7 in the first test, and index
		// -1 clears it.
		return new VariableBinding(new OID(SnmpCard.P + ".12.998.0"), new OctetString(new String(s)));
	}

	@Test
	void findsTheCardPollsItTakesControlsAndTraps() throws Exception {
		int trapPort;
		// A free port is found by binding port 0 and releasing it, so the trap receiver can bind
		// it later.
		try (DatagramSocket s = new DatagramSocket(0)) {
			trapPort = s.getLocalPort();
		}
		// a list as users write it, with a space after the separator
		MonitorFolder.open(dir, "GlobalConfig.upsTreeIpAddress", "127.0.0.99; " + IP, "GlobalConfig.trapPort", "" + trapPort);
		openCard(trapPort);
		CommConnector.getInstance().autoSearchSNMP();
		SearchSNMPInternal search = new SearchSNMPInternal();
		search.start();
		assertTrue(MonitorFolder.await(() -> CommConnector.getInstance().getSNMPProcessers(IP) != null));
		// The search thread runs only until a processor is registered for the card.
		search.close();
		MonitorProcessor p = CommConnector.getInstance().getSNMPProcessers(IP);
		assertEquals("SNMPProcesserP01", p.getClass().getSimpleName());
		assertEquals(IP, PropertiesUtils.getProperty("SnmpIps"));

		WorkInfo info = p.getWorkInfo();
		// Values are compared only after the first poll has finished.
		assertTrue(MonitorFolder.await(() -> !info.isFirst()));
		assertEquals("50.0 230.1 229.9 1.2 37.0 25.3 81.6", String.join(" ", info.getInputFrequency(),
				info.getInputVoltage(), info.getOutputVoltage(), info.getOutputCurrent(), info.getOutputLoadPercent(),
				info.getTemperature(), info.getBatteryVoltage()));
		assertEquals("Line mode P01 100 true", info.getWorkMode() + " " + info.getPtid() + " " + info.getBatteryCapacity()
				+ " " + info.isBuzzerCtrl());
		assertEquals("3000 02.10 UPS0000000001", p.getRatingInfo().getRatedCapacity() + " "
				+ p.getIdentity().getFwVersion() + " " + p.getDeviceId());
		assertEquals("45.5", p.getSnmpInfo().getWorkHumidity());

		assertEquals("(ACK", p.offBuzzerCtrl());
		// Each control must show up as value 2 in the card's matching OID.
		assertEquals("2", card.value("8.4"));
		assertEquals("(ACK", p.tenSencondsBatteryTestCtrl());
		assertEquals("2", card.value("7.1"));

		// Listens on the configured trap port; it is closed in finally so the port is freed even
		// when an assertion fails.
		SnmpTrap trap = new SnmpTrap();
		trap.run();
		try {
			card.trap(EVENT, new VariableBinding(new OID(SnmpCard.P + ".12.999.0"), new Integer32(1)));
			card.trap(EVENT, status(7));
			assertTrue(MonitorFolder.await(() -> info.getWarnings().contains("a7:[warning.a7]")));
			card.trap(EVENT, status(-1));
			assertTrue(MonitorFolder.await(() -> events().containsAll(List.of("1001", "4001", "9901"))));
			assertTrue(MonitorFolder.await(() -> !info.getWarnings().contains("a7:[warning.a7]")));
			// A cold start queues the card's address for the search to add again.
			card.trap(SnmpConstants.coldStart);
			assertTrue(MonitorFolder.await(() -> SearchSNMPInternal._addips.contains(IP)));
		} finally {
			trap.close();
		}

		// Removing the address closes the processor and unregisters it.
		SearchIP.remove(IP);
		assertTrue(p.closed());
		assertNull(CommConnector.getInstance().getSNMPProcessers(IP));
	}

	@Test
	void trapCodesAndCardFirmwareRules() throws Exception {
		MonitorFolder.open(dir);
		openCard(162);
		// Firmware ending in 00 makes a capacity of 20 read as 80 and the humidity read as 455,
		// not 45.5.
		card.set("version", "1-00");
		card.setValue("1.2", "PMV");
		card.setValue("3.4", "20");
		SNMPProcesser pmv = new SNMPProcesser(new SNMPHandler(IP, 161), new SNMPPMV());
		SNMPProcesser p01 = new SNMPProcesserP01(new SNMPHandler(IP, 161), new SNMPP01());
		try {
			// firmware ...00: the capacity is read as its complement, the humidity in whole units
			WorkInfo info = pmv.queryWorkInfo();
			assertEquals("Line mode 80", info.getWorkMode() + " " + info.getBatteryCapacity());
			assertEquals("455", pmv.getSnmpInfo().getWorkHumidity());
			assertEquals(110, pmv.getBypass().getMinBypassLowVoltage());
			// The lowest bypass voltage depends on the processor class: 110 for PMV, 170 for P01.
			assertEquals(170, p01.getBypass().getMinBypassLowVoltage());

			pmv.processTrap(12, false); // a warning: left to the status trap
			assertFalse(events().contains("1005"));
			pmv.processTrap(12, true);
			pmv.processTrap(3, false); // mains flicker: PMV only
			p01.processTrap(3, false);
			BatteryTestEndHandler.putBatteryTestEvent("4005");
			pmv.processTrap(122, false); // test passed: PMV ends the pending test
			p01.processTrap(122, false);
			p01.processTrap(2, false); // a fault
			assertEquals("44", p01.getWorkInfo().getFaultKind());
			List<String> events = events();
			// Trap codes 3 and 122 are sent to both processors, yet each of the four ids appears
			// exactly once.
			assertEquals(List.of(1, 1, 1, 1), List.of("1005", "3009", "4011", "4003").stream()
					.map(e -> (int) events.stream().filter(e::equals).count()).toList());
		} finally {
			pmv.close();
			p01.close();
		}
		SNMPHandler noCard = new SNMPHandler("127.0.0.17", 161); // no agent answers there
		try {
			// No agent answers at this address, so the unconfirmed set has to return false.
			assertFalse(noCard.set(SnmpCard.P + ".7.1", "5", 4)); // a setting nobody confirmed is no success
		} finally {
			noCard.close();
		}
	}
}
