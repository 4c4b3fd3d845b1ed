/*
 * Sends VP_LINK to a loopback socket that is bound but never answers, and expects receiveString to
 * end in SocketTimeoutException. assertTimeoutPreemptively fails the test if that takes over ten
 * seconds, so a blocking receive cannot hang the run.
 */
package cn.com.selberel.socket;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class SystemTrayUDPClientTest {

	/** The monitor asks 51223 at start-up; a port that never answers must not hang it. */
	@Test
	void silentPortEndsInAnException() throws Exception {
		// Port 0 lets the system choose a free port, so no running monitor is reached.
		try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			SystemTrayUDPClient client = new SystemTrayUDPClient("127.0.0.1", silent.getLocalPort());
			client.send("VP_LINK".getBytes());
			assertTimeoutPreemptively(Duration.ofSeconds(10),
					() -> assertThrows(SocketTimeoutException.class, client::receiveString));
			client.close();
		}
	}
}
