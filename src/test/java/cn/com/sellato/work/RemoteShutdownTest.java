/*
 * Runs one monitor connection over USB to a P39 Ups and checks the remote actions its battery-mode
 * event sets off, all on loopback. The peer and wakeup sockets, the agent, the SSH host and the
 * Ups are registered through open, so stop closes each of them after the test. The rows for the
 * device, both computers and event 1001 are written before autoSearchLocalcomms starts the
 * monitor. Battery mode is set only after the first reading has arrived.
 */
package cn.com.sellato.work;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.MonitorFolder;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.dao.ComputerDao;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.data.tools.DBConnection;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.utilities.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Agent;
import standin.SshHost;
import standin.Ups;
import usb.USBCommEx;

/**
 * Other computers on battery: told to shut down (agent over UDP and TCP, SSH, peer monitors), to run
 * their script and to wake up, and the UPS switched off, all on loopback. Runs in its own JVM
 * (surefire execution "remote"): the shutdowns are sent at most once a minute.
 */
class RemoteShutdownTest {
	@TempDir
	Path dir;
	/**
	 * Filled in the order things are opened, and closed in that same order by stop.
	 */
	private final List<AutoCloseable> open = new ArrayList<>();

	@AfterEach
	void stop() throws Exception {
		MonitorFolder.close();
		for (AutoCloseable c : open) {
			c.close();
		}
		// Reset because the second test turns this static flag on.
		SystemEnv.useTCPShutdown = false;
	}

	private <T extends AutoCloseable> T open(T closeable) {
		open.add(closeable);
		return closeable;
	}

	private static String receive(DatagramSocket socket) throws Exception {
		byte[] buf = new byte[1024];
		DatagramPacket packet = new DatagramPacket(buf, buf.length);
		// Waits at most 20 seconds; after that receive throws SocketTimeoutException and the test
		// fails.
		socket.setSoTimeout(20000);
		socket.receive(packet);
		// ISO-8859-1 maps each byte to one character, so getBytes with the same charset returns
		// the bytes unchanged, which the wakeup check relies on.
		return new String(buf, 0, packet.getLength(), "ISO-8859-1");
	}

	@Test
	void onBatteryTheComputersAreToldAndTheUpsIsSwitchedOff() throws Exception {
		// Settings are given as name, value pairs: remote shutdown on battery is turned on and the
		// remote list names 127.0.0.1.
		MonitorFolder.open(dir, "Shutdownconfigure.batModeShutdown", "false", "RemoteShutdown.batteryMode", "true",
				"RemoteShutdown.batteryModeTime", "0", "RemoteShutdown.batteryModeSeconds", "1",
				"RemoteShutdown.remoteIps", "127.0.0.1");
		DatagramSocket wakeup = open(new DatagramSocket(0, InetAddress.getLoopbackAddress()));
		Config.updateProperty("wakeupAddress", "127.0.0.1");
		Config.updateProperty("wakeupPort", "" + wakeup.getLocalPort());
		// Receives what is sent to peer monitors on 127.0.0.1.
		DatagramSocket peer = open(new DatagramSocket(new InetSocketAddress("127.0.0.1", 51222)));
		Agent agent = open(new Agent("127.0.0.1"));
		SshHost ssh = open(new SshHost("127.0.0.2", 22, "ups", "secret"));
		Ups ups = open(new Ups("P39"));
		// openTcp(0) takes a free port, and "USB" plus that port becomes the device name.
		// substring(3) later strips the prefix to give usbdevice.ids.
		String device = "USB" + ups.openTcp(0);
		DBConnection.update("INSERT INTO DEVICE (name, portName, ptid) VALUES (?, ?, ?)", "ups", device, "P39");
		int recno = new DeviceDao().selectDeviceByPortName(device).getF_recno();
		ComputerConfig pc = new ComputerConfig();
		pc.setIpAddress("127.0.0.1");
		pc.setMacAddress("00:1a:2b:3c:4d:5e");
		pc.setWakeupMethod(true);
		pc.setShutdownExecute("/sbin/poweroff");
		pc.setShutdownType(true);
		pc.setExecuteStr("backup.sh");
		// The first computer runs its script, its shutdown command and its wakeup through the
		// agent, and it is tied to the device by its record number.
		pc.setDeviceList(new ArrayList<>(List.of("" + recno)));
		new ComputerDao().insertComputer(pc);
		DBConnection.update("UPDATE EVENTCONFIG SET shutdownMethod = TRUE, scriptMethod = TRUE, wakeupMethod = TRUE, "
				+ "upsShutdownMethod = TRUE WHERE eventId = '1001'");
		// The same bean is changed and inserted again, this time as an SSH computer with user ups,
		// password secret and no devices.
		pc.setIpAddress("127.0.0.2");
		pc.setUser("ups");
		pc.setPassword("secret");
		pc.setSshMode(true);
		pc.setDeviceList(new ArrayList<>());
		new ComputerDao().insertComputer(pc);
		System.setProperty("usbdevice.ids", device.substring(3));
		System.setProperty("gnu.io.rxtx.SerialPorts", "");
		CommConnector.getInstance().setUsbDriver(new USBCommEx());
		CommConnector.getInstance().autoSearchLocalcomms();
		MonitorProcessor processor = CommConnector.getInstance().getCommProcesser(device);
		assertTrue(MonitorFolder.await(() -> !processor.getWorkInfo().isFirst()));
		ups.mode("battery");

		String told = receive(peer);
		// The address must appear as a whole field between two separators, not only as part of a
		// longer field.
		assertTrue(told.startsWith("shutdown#") && told.replace('#', ',').contains(",127.0.0.1,"), told);
		assertTrue(MonitorFolder.await(() -> agent.received().size() == 3 && ssh.lines().size() == 2), "" + agent.received());
		// The list is sorted because the three UDP messages arrive in no fixed order. The third
		// message is the same one the peer received.
		assertEquals(List.of("udp executescript#backup.sh", "udp shutdown#/sbin/poweroff#true", "udp " + told.trim()),
				agent.received().stream().sorted().toList());
		assertEquals(List.of("sudo halt", "secret"), ssh.lines());
		// The bytes are cut or padded to 102: six 0xFF bytes, then the MAC 00:1a:2b:3c:4d:5e
		// sixteen times, 6 + 16 × 6 = 102, the Wake-on-LAN layout.
		byte[] packet = Arrays.copyOf(receive(wakeup).getBytes("ISO-8859-1"), 102);
		assertEquals("ffffffffffff" + "001a2b3c4d5e".repeat(16), new java.math.BigInteger(1, packet).toString(16));
		assertTrue(MonitorFolder.await(() -> ups.offCommands().contains("SOFF")));
		assertTrue(MonitorFolder.await(() -> DBConnection.query(String.class,
				"SELECT eventId FROM EVENT WHERE devicePortName = ?", device).contains("6003")));
	}

	@Test
	void theTcpFormIsAnEncryptedExchange() throws Exception {
		MonitorFolder.open(dir, "Shutdownconfigure.excuteProgram", "/sbin/poweroff");
		Agent agent = open(new Agent("127.0.0.1"));
		SystemEnv.useTCPShutdown = true;
		// With useTCPShutdown set, the same call goes over TCP, as the agent's "tcp" entry shows.
		// The command comes from the excuteProgram setting.
		new RemoteShutdownProcesser().sendShutdownUDP("127.0.0.1");
		assertEquals(List.of("tcp shutdown#/sbin/poweroff#true"), agent.received());
	}
}
