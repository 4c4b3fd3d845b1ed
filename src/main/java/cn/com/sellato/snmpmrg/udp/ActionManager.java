package cn.com.sellato.snmpmrg.udp;

import java.io.IOException;

/**
 * One card's text command service (UDP 51220): a command is ASCII text ended by CR, the reply is
 * text up to byte 13. The socket opens at the first command and stays until {@link #close()}, so a
 * login holds for the commands that follow it.
 */
public abstract class ActionManager {
	protected final String ip;
	private MulticastUdpClient client;

	protected ActionManager(String ip) {
		this.ip = ip;
	}

	private MulticastUdpClient client() throws IOException {
		if (client == null) {
			client = new MulticastUdpClient(ip, 1000);
		}
		return client;
	}

	/** Sends the command and returns its reply, trimmed; zero and negative bytes are dropped. */
	public String executeCommand(String command) throws IOException {
		client().send(command);
		StringBuilder reply = new StringBuilder();
		while (true) {
			for (byte b : client().receive()) {
				if (b == 13) {
					return reply.toString().trim();
				}
				if (b > 0) {
					reply.append((char) b);
				}
			}
		}
	}

	/** Sends the command without waiting for a reply. */
	public void send(String command) throws IOException {
		client().send(command);
	}

	public void close() {
		if (client != null) {
			client.disconnect();
			client = null;
		}
	}
}
