/*
 * Starts the whole server with StartMain.startRun against a P39 UPS on one serial port and no USB
 * device, then checks it only through its outside interfaces. The RMI monitor service must report
 * P39 for the port, UDP 51222 must answer VP_LINK with monitorOK, and the RMI history must hold at
 * least two comm logs. Finally "stopmonitor" must lead to an exit with status 0.
 */
package cn.com.sellato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.sellato.communicate.MonitorFolder;
import cn.com.sellato.rmiInterface.HistoryServiceInterface;
import cn.com.sellato.rmiInterface.MonitorServiceInterface;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Path;
import java.rmi.Naming;
import java.security.Permission;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Ups;

/**
 * The server as StartMain starts it (without Tomcat: the temporary working folder has none), with
 * the P39 stand-in on its serial port. Surefire execution "server": its ports and threads stay.
 */
class StartMainTest {
	/**
	 * The process id in the name keeps the port, and so RXTX's lock file named after it, apart
	 * from other runs on this machine.
	 */
	private static final String PORT = "ttyServer" + ProcessHandle.current().pid();
	@TempDir
	Path dir;

	/**
	 * BooleanSupplier cannot throw checked exceptions such as an RMI failure, so they are rethrown
	 * unchecked and end the wait with an error instead of being retried.
	 */
	private static boolean await(Callable<Boolean> condition) throws InterruptedException {
		return MonitorFolder.await(() -> {
			try {
				return condition.call();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** The answer on UDP 51222; null if none comes within a second. */
	private static String udp(String command) throws Exception {
		// A socket on any free port with a one-second timeout; answers longer than 100 bytes are
		// cut to the buffer.
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(1000);
			byte[] data = command.getBytes();
			socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 51222));
			DatagramPacket answer = new DatagramPacket(new byte[100], 100);
			socket.receive(answer);
			return new String(answer.getData(), 0, answer.getLength());
		} catch (SocketTimeoutException e) {
			return null;
		}
	}

	@Test
	@SuppressWarnings("removal")
	void theServerFindsTheUpsAnswersRecordsAndStopsOnStopmonitor() throws Exception {
		MonitorFolder.open(dir, "GlobalConfig.dataRecordInterval", "1");
		Ups ups = new Ups("P39");
		// This is an array so the anonymous security manager can write to it; -1 means exit was
		// not called.
		int[] exit = { -1 };
		try {
			// RXTX scans only the listed path, the one the device opened.
			System.setProperty("gnu.io.rxtx.SerialPorts", ups.openSerial("/tmp/ups/" + PORT));
			System.setProperty("usbdevice.ids", "");
			StartMain.startRun();
			MonitorServiceInterface monitor = (MonitorServiceInterface) Naming.lookup("rmi://localhost:51099/monitor");
			assertTrue(await(() -> "P39".equals(monitor.getMonitorData(PORT).getProtocolType())));
			assertEquals("monitorOK", udp("VP_LINK"));
			HistoryServiceInterface history = (HistoryServiceInterface) Naming.lookup("rmi://localhost:51099/history");
			assertTrue(await(() -> history.queryCommLogs(new Date(0), new Date(), 0).size() >= 2));
			// Grants every permission but turns System.exit into a SecurityException after
			// recording its status, so the stop command is seen without ending the test JVM. The
			// security manager API is deprecated for removal, hence the suppressed warning.
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(Permission permission) {
				}

				@Override
				public void checkExit(int status) {
					exit[0] = status;
					throw new SecurityException("exit " + status);
				}
			});
			udp("stopmonitor");
			assertTrue(await(() -> exit[0] == 0));
		} finally {
			System.setSecurityManager(null);
			ups.close();
		}
	}
}
