package standin;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ProcessBuilder.Redirect;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN, not part of the product: the base of the UPS stand-ins ({@link Ups} for the ASCII
 * protocols, {@link ModbusUps} for Modbus RTU). It gives a device two front ends that share one
 * state:
 * <ul>
 * <li>serial: {@link #openSerial(String)} runs Debian {@code socat} with a pty pair; the monitor
 * opens {@code <link>} through RXTX, the stand-in reads and writes {@code <link>.ups};</li>
 * <li>TCP on 127.0.0.1: {@link #openTcp(int)}; the native USB stand-in (stubs/usbdevice) sends
 * the UPS commands here, and lines starting with "!" are control lines.</li>
 * </ul>
 * Framing: a command ends with CR (LF also ends a control line); a UPS reply is sent with a CR, a
 * control answer with CR LF. Control lines (Java API in brackets): {@code !mode line|battery|low}
 * ({@link #mode(String)}), {@code !silent on|off} ({@link #silent(boolean)}: stop answering),
 * {@code !log} (the commands received, ";"-separated, {@link #log()}), {@code !clear}
 * ({@link #clearLog()}); {@link Ups} adds more.
 * <p>
 * From a test: {@code Ups ups = new Ups("P39"); String port = ups.openSerial("/tmp/ups/ttyP39");
 * int usbId = ups.openTcp(0); ... ups.close();}. From a shell: {@code stubs/ups.sh <protocol>
 * <link> [tcp-port]} runs {@link #main(String[])}. RXTX (nrjavaserial) lists a pty only when its
 * path is in the system property {@code gnu.io.rxtx.SerialPorts} (":"-separated, read again at
 * every {@code CommPortIdentifier.getPortIdentifiers()}); /var/lock must exist. Keep the link's path
 * under 54 characters (e.g. /tmp/ups/...): nrjavaserial's native open aborts the JVM for longer ones.
 */
public abstract class Device implements Closeable {
	private final List<String> log = new ArrayList<>();
	private final List<Closeable> open = new CopyOnWriteArrayList<>();
	private Process socat;
	protected volatile String mode = "line";
	protected volatile boolean silent;

	/** The reply to one command, without CR; null or "" = no reply. */
	protected abstract String answer(String command);

	public void mode(String mode) {
		if (!List.of("line", "battery", "low").contains(mode)) {
			throw new IllegalArgumentException("mode " + mode);
		}
		this.mode = mode;
	}

	public void silent(boolean silent) {
		this.silent = silent;
	}

	/** Every command received so far, oldest first. */
	public List<String> log() {
		synchronized (log) {
			return new ArrayList<>(log);
		}
	}

	public void clearLog() {
		synchronized (log) {
			log.clear();
		}
	}

	protected void record(String command) {
		synchronized (log) {
			log.add(command);
		}
	}

	/** Handles one control line (without the "!") and returns its answer. */
	public String control(String line) {
		String[] w = line.trim().split(" ", 2);
		String arg = w.length > 1 ? w[1] : "";
		switch (w[0]) {
		case "mode":
			mode(arg);
			return "OK";
		case "silent":
			silent("on".equals(arg));
			return "OK";
		case "log":
			return String.join(";", log());
		case "clear":
			clearLog();
			return "OK";
		default:
			throw new IllegalArgumentException("unknown control " + w[0]);
		}
	}

	/**
	 * Starts socat with a pty pair and serves the stand-in's end. Returns the absolute path of the
	 * monitor's end, the name RXTX gives the port.
	 */
	public synchronized String openSerial(String link) throws IOException {
		Path path = Path.of(link).toAbsolutePath();
		Path mine = Path.of(path + ".ups");
		Files.createDirectories(path.getParent());
		Files.deleteIfExists(path);
		Files.deleteIfExists(mine);
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + path, "pty,raw,echo=0,link=" + mine)
				.redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
		Process started = socat;
		Runtime.getRuntime().addShutdownHook(new Thread(started::destroy)); // also when a test dies
		for (int i = 0; i < 100 && !(Files.exists(path) && Files.exists(mine)); i++) {
			sleep(50);
		}
		if (!Files.exists(mine)) {
			throw new IOException("socat made no pty at " + path);
		}
		InputStream in = new FileInputStream(mine.toFile());
		OutputStream out = new FileOutputStream(mine.toFile());
		open.add(in);
		open.add(out);
		start("serial " + path, () -> serveSerial(in, out));
		return path.toString();
	}

	/** Listens on 127.0.0.1 (port 0 = any free port) and returns the port: the USB device id. */
	public synchronized int openTcp(int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
		open.add(server);
		start("tcp " + server.getLocalPort(), () -> {
			while (true) {
				Socket s = server.accept();
				open.add(s);
				start("tcp client", () -> serveLines(s.getInputStream(), s.getOutputStream()));
			}
		});
		return server.getLocalPort();
	}

	/** Stops socat and closes every port and socket. */
	@Override
	public synchronized void close() {
		if (socat != null) {
			socat.destroy();
		}
		for (Closeable c : open) {
			try {
				c.close();
			} catch (IOException e) {
				// already closed
			}
		}
		open.clear();
	}

	protected void serveSerial(InputStream in, OutputStream out) throws IOException {
		serveLines(in, out);
	}

	/**
	 * Reads CR- (or LF-) ended lines and answers each. A pause of more than half a second drops a
	 * half-read line, so stray bytes (such as a Modbus probe) do not spoil the next command.
	 */
	protected void serveLines(InputStream in, OutputStream out) throws IOException {
		StringBuilder line = new StringBuilder();
		long last = 0;
		int b;
		while ((b = in.read()) >= 0) {
			long now = System.currentTimeMillis();
			if (now - last > 500) {
				line.setLength(0);
			}
			last = now;
			if (b != '\r' && b != '\n') {
				line.append((char) b);
				continue;
			}
			if (line.length() == 0) {
				continue;
			}
			String command = line.toString();
			line.setLength(0);
			String reply;
			if (command.startsWith("!")) {
				try {
					reply = control(command.substring(1)) + "\r\n";
				} catch (RuntimeException e) {
					reply = "ERR " + e.getMessage() + "\r\n";
				}
			} else {
				record(command);
				reply = silent ? null : answer(command);
				reply = reply == null || reply.isEmpty() ? null : reply + "\r";
			}
			if (reply != null) {
				out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
		}
	}

	interface Loop {
		void run() throws IOException;
	}

	private static void start(String name, Loop loop) {
		Thread t = new Thread(() -> {
			try {
				loop.run();
			} catch (IOException e) {
				// the port or socket was closed
			}
		}, "stand-in " + name);
		t.setDaemon(true);
		t.start();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * {@code standin.Device <P39|P74|PMV|PMV_H|PMV_Simplify|Modbus> <pty-link> [tcp-port]}: serves
	 * the pty and the TCP port until killed.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: standin.Device <protocol|Modbus> <pty-link> [tcp-port]");
			System.exit(2);
		}
		Device device = "Modbus".equals(args[0]) ? new ModbusUps() : new Ups(args[0]);
		String port = device.openSerial(args[1]);
		int tcp = device.openTcp(args.length > 2 ? Integer.parseInt(args[2]) : 0);
		Runtime.getRuntime().addShutdownHook(new Thread(device::close));
		System.out.println(args[0] + " stand-in: serial port " + port + " (-Dgnu.io.rxtx.SerialPorts=" + port
				+ "), tcp 127.0.0.1:" + tcp + " (USB id " + tcp + ", control lines: !mode battery ...)");
		Thread.currentThread().join();
	}
}
