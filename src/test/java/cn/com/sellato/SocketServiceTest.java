package cn.com.sellato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.communicate.MonitorFolder;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.work.SystemShutdown;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import usb.USBCommEx;

/** A peer monitor's shutdown on UDP 51222 (surefire execution "remote": shutdowns run once a minute). */
class SocketServiceTest {
	@TempDir
	Path dir;

	@Test
	void aPeersShutdownIsTakenOnlyFromAnAddressInTheList() throws Exception {
		Path program = dir.resolve("program.sh");
		Path ran = dir.resolve("ran.txt");
		Path marker = dir.resolve("power.log");
		// Each run of the program appends one line, so the file's content counts the runs.
		Files.writeString(program, "echo ran >> " + ran + "\n");
		MonitorFolder.open(dir, "Shutdownconfigure.remoteShutdown", "true", "Shutdownconfigure.remoteAddrs", "127.0.0.1",
				"Shutdownconfigure.excuteProgram", "sh " + program);
		// The power action of the USBCommEx shutdown object is read back from this file.
		System.setProperty("usbdevice.marker", marker.toString());
		SystemShutdown.setShutdownObj(new USBCommEx());
		SocketService service = new SocketService();
		service.start();
		// the sender's own address counts, not the addresses its text names
		try (DatagramSocket other = new DatagramSocket(new InetSocketAddress("127.0.0.12", 0));
				DatagramSocket peer = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0))) {
			// The sender outside the list goes first, and the half-second pause keeps the two
			// packets apart.
			for (DatagramSocket from : new DatagramSocket[] { other, peer }) {
				byte[] data = "shutdown#127.0.0.1,\r".getBytes();
				from.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 51222));
				Thread.sleep(500);
			}
			assertTrue(MonitorFolder.await(() -> Files.exists(marker)));
			assertEquals("poweroff\n", Files.readString(marker));
			assertEquals("ran\n", Files.readString(ran));
			assertThrows(IllegalStateException.class, SocketService::new); // its port is taken
		} finally {
			// stopping is a static flag shared by the whole JVM. It is raised before the socket is
			// closed and lowered only after the join, which waits at most five seconds.
			SystemEnv.stopping = true;
			service._server.close();
			service.join(5000);
			SystemEnv.stopping = false;
			SystemShutdown.setShutdownObj(null);
			System.clearProperty("usbdevice.marker");
			MonitorFolder.close();
		}
	}
}
