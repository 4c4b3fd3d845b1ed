package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

/**
 * STAND-IN, not part of the product: the SSH server of a computer on the LAN (Apache MINA sshd), on
 * a loopback address. It lets one user in with a password and records each line typed into the
 * shell ({@link #lines()}); it runs none of them.
 */
public class SshHost implements Closeable {
	private final SshServer server = SshServer.setUpDefaultServer();
	private final List<String> lines = new CopyOnWriteArrayList<>();

	public SshHost(String address, int port, String user, String password) throws IOException {
		server.setHost(address);
		server.setPort(port);
		server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		server.setPasswordAuthenticator((name, secret, session) -> user.equals(name) && password.equals(secret));
		server.setShellFactory(channel -> new Shell());
		server.start();
	}

	public List<String> lines() {
		return lines;
	}

	@Override
	public void close() throws IOException {
		server.stop(true);
	}

	/** Reads the lines typed until the client closes the channel. */
	private class Shell implements Command {
		private InputStream in;
		private ExitCallback exit;

		@Override
		public void setInputStream(InputStream in) {
			this.in = in;
		}

		@Override
		public void setOutputStream(OutputStream out) {
		}

		@Override
		public void setErrorStream(OutputStream err) {
		}

		@Override
		public void setExitCallback(ExitCallback exit) {
			this.exit = exit;
		}

		@Override
		public void start(ChannelSession channel, Environment env) {
			Thread reader = new Thread(() -> {
				try (BufferedReader r = new BufferedReader(new InputStreamReader(in, UTF_8))) {
					for (String line; (line = r.readLine()) != null;) {
						lines.add(line);
					}
				} catch (IOException e) {
					// the channel closed
				}
				exit.onExit(0);
			}, "ssh shell");
			reader.setDaemon(true);
			reader.start();
		}

		@Override
		public void destroy(ChannelSession channel) {
		}
	}
}
