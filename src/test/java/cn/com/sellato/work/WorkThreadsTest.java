/*
 * Starts work threads against a P39 Ups reached over USB and checks what they send to the Ups and
 * the wakeup socket, and what they write to the EVENT table and the backup folder. connect opens
 * the monitor folder with extra settings and returns the processor found for the device. start
 * records each thread so that stop can end it. stop sets SystemEnv.stopping and joins every
 * thread, then clears the flag before closing the folder and the Ups, so no thread outlives its
 * test.
 */
package cn.com.sellato.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.MonitorFolder;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.bean.WakeupPlan;
import cn.com.sellato.data.dao.PlanDao;
import cn.com.sellato.data.tools.DBConnection;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.utilities.PropertiesUtils;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Ups;
import usb.USBCommEx;

/** The work threads StartMain starts, against the UPS stand-in on USB. */
class WorkThreadsTest {
	@TempDir
	Path dir;
	private Ups ups;
	/**
	 * Threads started by the test, joined by stop.
	 */
	private final List<Thread> threads = new ArrayList<>();

	@AfterEach
	void stop() throws Exception {
		SystemEnv.stopping = true;
		for (Thread t : threads) {
			t.join();
		}
		SystemEnv.stopping = false;
		MonitorFolder.close();
		ups.close();
		System.clearProperty("usbdevice.ids");
	}

	private MonitorProcessor connect(String... settings) throws Exception {
		MonitorFolder.open(dir, settings);
		ups = new Ups("P39");
		// The device name is "USB" plus the port the Ups listens on. Only that id is listed for
		// USB and no serial ports are listed, so the search finds this one device.
		String device = "USB" + ups.openTcp(0);
		System.setProperty("usbdevice.ids", device.substring(3));
		System.setProperty("gnu.io.rxtx.SerialPorts", "");
		CommConnector.getInstance().setUsbDriver(new USBCommEx());
		CommConnector.getInstance().autoSearchLocalcomms();
		return CommConnector.getInstance().getCommProcesser(device);
	}

	private void start(Thread thread) {
		threads.add(thread);
		thread.start();
	}

	private static List<String> events(String device) {
		// Ordered by recordId, so the list follows the order in which events were raised.
		return DBConnection.query(String.class, "SELECT eventId FROM EVENT WHERE devicePortName = ? ORDER BY recordId", device);
	}

	@Test
	void duePlansSwitchTheUpsOffUntilItsOnTimeTestItsBatteryAndWakeTheComputer() throws Exception {
		MonitorProcessor processor = connect();
		String port = processor.getDeviceName();
		DatagramSocket wakeup = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		Config.updateProperty("wakeupAddress", "127.0.0.1");
		Config.updateProperty("wakeupPort", "" + wakeup.getLocalPort());
		while (LocalTime.now().getSecond() > 50) { // the plans are for this minute
			Thread.sleep(1000);
		}
		Date now = new Date();
		PowerPlan power = new PowerPlan();
		power.setCycle("day");
		power.setPorts(port);
		power.setOffTime(now);
		// The on time is 90 minutes after the off time, and the off command looked for carries
		// 0090.
		power.setOnTime(new Date(now.getTime() + 90 * 60000));
		PlanDao plans = new PlanDao();
		plans.addPowerPlan(power);
		TestPlan test = new TestPlan();
		test.setCycle("week");
		// Today's weekday, so the weekly test plan is due now.
		test.setPlanWeek(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		test.setPorts(port);
		test.setPlanTime(now);
		test.setOperation("minitusTest");
		test.setDelayMinute(2);
		plans.addTestPlan(test);
		WakeupPlan wake = new WakeupPlan();
		wake.setCycle("once");
		wake.setPlanDate(now);
		wake.setPlanTime(now);
		plans.addWakeupPlan("127.0.0.1", "00:1a:2b:3c:4d:5e", wake);
		start(new UpsScheduler());

		// The off command must appear first, then a log entry with T02, after a test plan with a
		// delay of 2.
		assertTrue(MonitorFolder.await(() -> ups.offCommands().contains("S.2R0090")), "" + ups.log());
		assertTrue(MonitorFolder.await(() -> ups.log().contains("T02")), "" + ups.log());
		DatagramPacket packet = new DatagramPacket(new byte[200], 200);
		wakeup.setSoTimeout(20000);
		wakeup.receive(packet);
		// 102 bytes, the length of a Wake-on-LAN packet for one MAC.
		assertEquals(102, packet.getLength());
		wakeup.close();
	}

	@Test
	void aBatteryPastItsLifetimeRaisesItsEventOnlyWhenPromptedAndNotBeforeTheWarrantyEnds() throws Exception {
		MonitorProcessor processor = connect();
		BuyInfo info = processor.getBuyInfo();
		Calendar bought = Calendar.getInstance();
		// Bought four years back, with a lifetime of 36 and a warranty of 5.
		bought.add(Calendar.YEAR, -4);
		info.setBatteryBuyDate(bought.getTime());
		info.setBatteryLifetime(36);
		info.setBatteryWarranty(5);
		// Called directly with usePrompt unset, check raises only 6002.
		BatteryWarnHandler.check(processor, new Date());
		assertEquals(List.of("6002"), events(processor.getDeviceName()));
		info.setUsePrompt(true);
		// With usePrompt set, the thread adds 4009 after it, and 6002 is not raised a second time.
		start(new BatteryWarnHandler());
		assertTrue(MonitorFolder.await(() -> events(processor.getDeviceName()).contains("4009")));
		assertEquals(List.of("6002", "4009"), events(processor.getDeviceName()));
	}

	@Test
	void historyRowsAccumulateAndTheBackupWritesThemAsCsv() throws Exception {
		// Settings are given as name, value pairs for the record and backup intervals.
		MonitorProcessor processor = connect("GlobalConfig.dataRecordInterval", "1", "GlobalConfig.dataBackupInterval", "2000");
		String port = processor.getDeviceName();
		start(new DataRecordThread());
		assertTrue(MonitorFolder.await(() -> DBConnection.query(String.class,
				"SELECT portName FROM WORKDATA WHERE portName = ?", port).size() >= 3));
		// Waiting again keeps the hour and minute read below in the current minute while the
		// thread starts. The first five characters of LocalTime.toString are HH:mm.
		while (LocalTime.now().getSecond() > 50) {
			Thread.sleep(500);
		}
		// the backup's time of day is this minute: it is written at once, not a minute later
		PropertiesUtils.getGlobalConfig().setDataBackupTime(LocalTime.now().toString().substring(0, 5));
		start(new DataBackupThread());
		File backup = dir.resolve("backup").toFile();
		// Two files are expected in the backup folder, one of them named WORKDATA_.
		assertTrue(MonitorFolder.await(() -> backup.list() != null && backup.list().length == 2));
		File data = backup.listFiles((d, name) -> name.startsWith("WORKDATA_"))[0];
		List<String> lines = Files.readAllLines(data.toPath());
		assertTrue(lines.get(0).startsWith("WORKID,PORTNAME,PTID,DEVICEID,CURRENTTIME"), lines.get(0));
		// The file holds a header plus at least three rows, and the first row has the port and P39
		// between commas.
		assertTrue(lines.size() >= 4 && lines.get(1).contains("," + port + ",P39,"), lines.get(1));
	}
}
