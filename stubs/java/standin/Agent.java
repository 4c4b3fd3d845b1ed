package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import cn.com.sellato.utilities.AES128CBC;
import cn.com.sellato.utilities.TCPShutdownClient;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN, not part of the product: the shutdown agent of a computer on the LAN, on a loopback
 * address, port 31234 (UDP and TCP). It records what it is told ({@link #received()}: "udp " or
 * "tcp " and the command) and does nothing else: nothing is shut down, run or woken up.
 * <ul>
 * <li>UDP: one command a datagram, ended by CR ("shutdown#...", "executescript#&lt;script&gt;",
 * "wakeup#&lt;mac&gt;"); each is answered "OK" + CR.</li>
 * <li>TCP (TCPShutdownClient): each message is an AES128CBC IV and cipher text. The client sends
 * TCPShutdownClient.REQUEST_PRIVATE_KEY under the shared key (AES128CBC.getPublicKey()), the agent
 * answers a new 16-character key under the shared key, the client sends its command under the new
 * key and the agent answers "OK" under it. A request it cannot decrypt ends the connection.</li>
 * </ul>
 */
public class Agent implements Closeable {
	public static final int PORT = 31234;
	private final List<String> received = new CopyOnWriteArrayList<>();
	private final DatagramSocket udp;
	private final ServerSocket tcp;

	public Agent(String address) throws IOException {
		InetAddress host = InetAddress.getByName(address);
		udp = new DatagramSocket(new InetSocketAddress(host, PORT));
		tcp = new ServerSocket(PORT, 5, host);
		start(this::serveUdp);
		start(this::serveTcp);
	}

	public List<String> received() {
		return received;
	}

	private static void start(Runnable server) {
		Thread thread = new Thread(server, "agent");
		thread.setDaemon(true);
		thread.start();
	}

	private void serveUdp() {
		byte[] buf = new byte[8192];
		while (!udp.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				udp.receive(packet);
				received.add("udp " + new String(buf, 0, packet.getLength(), UTF_8).trim());
				byte[] ok = "OK\r".getBytes(UTF_8);
				udp.send(new DatagramPacket(ok, ok.length, packet.getSocketAddress()));
			} catch (IOException e) {
				// closed
			}
		}
	}

	private void serveTcp() {
		byte[] shared = AES128CBC.getPublicKey();
		while (!tcp.isClosed()) {
			try (Socket socket = tcp.accept()) {
				InputStream in = socket.getInputStream();
				byte[] request = AES128CBC.descryptWithIV(shared, read(in));
				if (request == null || !TCPShutdownClient.REQUEST_PRIVATE_KEY.equals(new String(request, UTF_8))) {
					continue;
				}
				StringBuilder key = new StringBuilder();
				new SecureRandom().ints(16, 'a', 'z' + 1).forEach(c -> key.append((char) c));
				socket.getOutputStream().write(AES128CBC.encryptAndGenerateIV(shared, key.toString()));
				byte[] command = AES128CBC.descryptWithIV(key.toString().getBytes(UTF_8), read(in));
				if (command != null) {
					received.add("tcp " + new String(command, UTF_8));
					socket.getOutputStream().write(AES128CBC.encryptAndGenerateIV(key.toString().getBytes(UTF_8), "OK"));
				}
			} catch (Exception e) {
				// closed, or the client went away
			}
		}
	}

	/** One message: what one read gives (the client writes each in one piece). */
	private static byte[] read(InputStream in) throws IOException {
		byte[] buf = new byte[1024];
		int length = in.read(buf);
		return length > 0 ? Arrays.copyOf(buf, length) : new byte[0];
	}

	@Override
	public void close() throws IOException {
		udp.close();
		tcp.close();
	}
}
