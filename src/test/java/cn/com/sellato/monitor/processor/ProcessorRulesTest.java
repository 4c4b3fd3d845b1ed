package cn.com.sellato.monitor.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.MonitorFolder;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.tools.DBConnection;
import cn.com.sellato.monitor.protocol.P39;
import cn.com.sellato.monitor.protocol.P74;
import cn.com.sellato.monitor.protocol.PMV;
import cn.com.sellato.monitor.protocol.PMV_Simplify;
import cn.com.sellato.utilities.PropertiesUtils;

import java.io.IOException;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Ups;

/** The processors' parsing rules and error paths, against the stand-in's answers without a port. */
class ProcessorRulesTest {
	@TempDir
	Path dir;

	/** A handler that hands each command straight to the stand-in and records it. */
	static class Direct extends Ups implements CommunicateHandlerInterface {
		final List<String> sent = new ArrayList<String>();
		/** Its events are kept apart by this name. */
		String deviceName = "direct";

		Direct(String protocol) {
			super(protocol);
		}

		@Override
		public String excuteCommand(String command, boolean isResponse) throws IOException {
			sent.add(command);
			String reply = answer(command);
			if (!isResponse) {
				return null;
			}
			if (reply == null || reply.isEmpty()) {
				throw new IOException("no reply");
			}
			return reply;
		}

		@Override
		public String excuteSimpleCommand(String command) throws IOException {
			return excuteCommand(command, true);
		}

		@Override
		public String getDeviceName() {
			return deviceName;
		}
	}

	@BeforeEach
	void start() throws Exception {
		MonitorFolder.open(dir, "GlobalConfig.reconnectCount", "2");
	}

	@AfterEach
	void stop() {
		MonitorFolder.close();
	}

	@Test
	void onlyMissingRepliesCountTowardsClosingThePort() throws Exception {
		Direct ups = new Direct("PMV");
		PMVProcessor processor = new PMVProcessor(ups, new PMV());
		for (int i = 0; i < 3; i++) {
			assertEquals("(ACK", processor.cancelSwitchCtrl()); // "C" has no reply
		}
		assertFalse(processor.closed());
		ups.reply("QS", "");
		processor.queryWorkInfo();
		assertFalse(processor.closed());
		processor.queryWorkInfo();
		assertTrue(processor.closed());
	}

	@Test
	void upsOffCommandsCarryTheConfiguredDelay() throws Exception {
		Direct ups = new Direct("P39");
		P39Processor processor = new P39Processor(ups, new P39());
		PropertiesUtils.getShutdownconfigure().setShutdownTime(0.2f);
		processor.offSwitchCtrl();
		assertEquals("(ACK", processor.offSwitchCtrl(15));
		PropertiesUtils.getShutdownconfigure().setShutdownTime(5f);
		processor.offSwitchCtrl();
		PropertiesUtils.getShutdownconfigure().setShutdownTime(12.7f);
		processor.offSwitchCtrl();
		assertEquals(List.of("S.2", "S.2R0015", "S05", "S12"), ups.sent.subList(ups.sent.size() - 4, ups.sent.size()));
	}

	@Test
	void pmvBatteryCapacityFollowsTheVoltageOfOneBlock() {
		Direct ups = new Direct("PMV");
		PMVProcessor processor = new PMVProcessor(ups, new PMV());
		ups.reply("QS", "(230.0 230.0 230.0 015 50.0 25.0 30.0 00001001"); // two 12 V blocks
		processor.queryWorkInfo();
		assertEquals(47, processor.getWorkInfo().getBatteryCapacity());
		assertEquals(0, processor.calculateBatteryCapacity(11.5f, "Standby mode"));
		assertEquals(100, processor.calculateBatteryCapacity(13.6f, "Line mode"));
		assertEquals(51, processor.calculateBatteryCapacity(11.75f, "Battery mode")); // light load
		processor.getWorkInfo().setOutputLoadPercent("030");
		assertEquals(62, processor.calculateBatteryCapacity(11.75f, "Battery mode"));
		assertEquals(0, processor.calculateBatteryCapacity(12f, "Fault mode"));
	}

	@Test
	void p39SerialAndFaultsAreReadFromTheirReplies() {
		Direct ups = new Direct("P39");
		ups.reply("QID", "(NAK");
		ups.reply("Q3GS", "(230.0 230.0 230.0 50.0 230.0 230.0 230.0 50.0 010 010 010 015 015 015 380.0 380.0 240.0 240.0 030.0 0000010000");
		ups.reply("QFS", "(14 000.0");
		P39Processor processor = new P39Processor(ups, new P39());
		assertEquals("----", processor.getIdentity().getProductSN());
		processor.queryWorkInfo();
		assertEquals("14", processor.getWorkInfo().getFaultKind());
		assertEquals(List.of("3030"), DBConnection.query(String.class,
				"SELECT eventId FROM EVENT WHERE devicePortName = 'direct' AND sn = '00000000000000000000'"));
	}

	@Test
	void p74SerialAndHuaweiVariantAreReadFromTheirReplies() throws Exception {
		Direct ups = new Direct("P74");
		ups.reply("QBS", "(100 200 300"); // more than two fields: HUAWEI
		ups.reply("QWS", "(001" + "0".repeat(18) + "100000"); // its position 2 (3755) and 21 (battery test)
		P74Processor processor = new P74Processor(ups, new P74());
		assertEquals("12345678901234", processor.getIdentity().getProductSN());
		processor.queryWorkInfo();
		assertEquals("Battery test mode", processor.getWorkInfo().getWorkMode());
		assertEquals(List.of("1001", "3755", "3797"), DBConnection.query(String.class,
				"SELECT eventId FROM EVENT WHERE devicePortName = 'direct' ORDER BY recordId"));
		ups.reply("QPD", "(120"); // no output angle
		assertNull(processor.getPPD());
	}

	@Test
	void pmvSimplifyDecodesItsBinaryQsWithEscapedBytes() throws Exception {
		Direct ups = new Direct("PMV_Simplify");
		ups.type('P');
		// 230.5 V in and out, load 0x0D sent escaped, 50.0 Hz, battery 0x33 * 0x8C / 510 V, status 0x09
		ups.reply("QS", "(\u00e6\u0080 3 \u00e6\u0080 3 (\u0000 \u0003\u00e8 \u0000\u00c3P 3 \u008c \t");
		PMV_SimplifyProcessor processor = new PMV_SimplifyProcessor(ups, new PMV_Simplify());
		processor.queryWorkInfo();
		WorkInfo info = processor.getWorkInfo();
		assertEquals(List.of("230.5", "013", "50.0", "14.0", "Line mode", "line-interactive"), List.of(info.getInputVoltage(),
				info.getOutputLoadPercent(), info.getOutputFrequency(), info.getBatteryVoltage(), info.getWorkMode(),
				info.getMorphological()));
		assertEquals("(NAK", processor.tenSencondsBatteryTestCtrl()); // type P has no test
		assertFalse(ups.sent.contains("T"));
	}

	@Test
	void p39ModulesAddTheirWarningsAndFaultsToTheUnits() {
		Direct ups = new Direct("P39");
		ups.deviceName = "modular";
		P39 protocol = new P39();
		P39Processor processor = new P39Processor(ups, protocol);
		protocol.getSNIDMap().put("M1", "1");
		ups.reply("Q3WS", "(1" + "0".repeat(31)); // the unit's warning a0
		ups.reply("Q3WSN,1", "(00001" + "0".repeat(27)); // the module's a4
		ups.reply("QFSN,1", "(14 000.0 000.0"); // a module fault with its data
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> processor.queryWorkInfo());
		assertEquals(List.of("a0", "a4"), processor.getWorkInfo().getWarnings().stream().map(w -> w.substring(0, 2)).toList());
		assertEquals("14", processor.getWorkInfo().getFaultKind());
	}

	@Test
	void p74ShutsDownOnBatteryCapacityAtOrBelowTheSettingOnly() throws Exception {
		PropertiesUtils.getShutdownconfigure().setBatCapacity(50);
		List<Integer> shutdowns = new CopyOnWriteArrayList<>();
		Direct p74 = new Direct("P74");
		p74.deviceName = "on battery";
		P74Processor processor = new P74Processor(p74, new P74()) {
			@Override
			public void shutdownOnBatteryCapacity() {
				shutdowns.add(getWorkInfo().getBatteryCapacity());
			}
		};
		p74.mode("battery"); // 80 %
		processor.queryWorkInfo();
		Thread.sleep(300);
		assertEquals(List.of(), shutdowns);
		p74.mode("low"); // 20 %
		processor.queryWorkInfo();
		assertTrue(MonitorFolder.await(() -> !shutdowns.isEmpty()));
		assertEquals(List.of(20), shutdowns);
	}
}
