/*
 * Runs MonitorConsole end to end: it starts Xvfb and trayer, launches the tray in a child JVM
 * through Probe, and drives it over that JVM's stdin and stdout. A thread plays the monitor on UDP
 * 51222 and answers VP_LINK with monitorOK. The test sends exec commands and a balloon message
 * through SystemTrayUDPClient on 33654, then clicks Stop Service, Open Monitor, Start Service and
 * Exit, checking the printed state after each step. Every started process goes into one list that
 * the finally block force-kills.
 */
package console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import cn.com.selberel.socket.DatagramServer;
import cn.com.selberel.socket.SystemTrayUDPClient;

import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The tray program on an Xvfb display with a tray host (trayer); skipped without them. */
class MonitorConsoleTest {

	@Test
	void trayShowsMonitorStateRunsProgramsShowsMessagesStopsOpensMonitorStartsAndExits(@TempDir Path dir) throws Exception {
		// The test is skipped, not failed, when Xvfb or trayer is not on PATH or the running JRE
		// has no X11 AWT library.
		assumeTrue(onPath("Xvfb") && onPath("trayer") && new File(System.getProperty("java.home"),
				"lib/libawt_xawt.so").exists(), "needs Xvfb, trayer and a JRE with X");
		List<Process> started = new ArrayList<>();
		// stands for the monitor's SocketService on 51222
		DatagramServer monitor = new DatagramServer("127.0.0.1", 51222);
		// This loop ends on "stopmonitor" or when close() in the finally block makes receive
		// throw; that exception is swallowed on purpose.
		new Thread(() -> {
			try {
				for (String msg; !(msg = monitor.receive()).equals("stopmonitor");) {
					if (msg.equals("VP_LINK")) {
						monitor.response("monitorOK");
					}
				}
				monitor.close();
			} catch (IOException closed) {
			}
		}).start();
		try {
			// With -displayfd 1, Xvfb picks a free display and writes its number to stdout, so the
			// next readLine gets it; null means Xvfb exited first.
			Process xvfb = start(started, new ProcessBuilder("Xvfb", "-displayfd", "1", "-nolisten", "tcp"));
			String display = new BufferedReader(new InputStreamReader(xvfb.getInputStream())).readLine();
			assumeTrue(display != null, "Xvfb did not start");
			ProcessBuilder trayer = new ProcessBuilder("trayer");
			trayer.environment().put("DISPLAY", ":" + display);
			start(started, trayer);
			Path bin = Files.createDirectories(dir.resolve("bin"));
			// This fake xdg-open writes its first argument to dir/url, so the URL opened by Open
			// Monitor can be read back.
			Files.writeString(bin.resolve("xdg-open"), "#!/bin/sh\necho \"$1\" > " + dir.resolve("url") + "\n");
			bin.resolve("xdg-open").toFile().setExecutable(true);
			// These two flags go to the tray JVM and must reappear on the command line of the
			// monitor it starts.
			List<String> passedOn = List.of("-Djava.library.path=" + System.getProperty("java.library.path"),
					"-Dgnu.io.rxtx.SerialPorts=/tmp/ups/ttyTray");
			ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", passedOn.get(0),
					passedOn.get(1), "-cp", System.getProperty("java.class.path"), Probe.class.getName());
			pb.environment().put("DISPLAY", ":" + display);
			// Putting bin first makes the fake xdg-open win over any real one.
			pb.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
			Process tray = start(started, pb.redirectError(ProcessBuilder.Redirect.INHERIT));
			PrintWriter to = new PrintWriter(tray.getOutputStream(), true);
			BufferedReader from = new BufferedReader(new InputStreamReader(tray.getInputStream()));

			await(to, from, "icons=1 [Start Service=true] [Stop Service=false] [Open Monitor] [Exit] running");

			SystemTrayUDPClient processor = new SystemTrayUDPClient("localhost", 33654);
			processor.send(("exec###touch " + dir.resolve("ran")).getBytes());
			// A command that runs answers "(ACK" and one that cannot start answers "(NAK".
			assertEquals("(ACK", new String(processor.receive(), StandardCharsets.UTF_8));
			processor.send(("exec###" + dir.resolve("missing")).getBytes());
			assertEquals("(NAK", new String(processor.receive(), StandardCharsets.UTF_8));
			processor.displayMessage("Power failure", "UPS on battery");
			await(to, from, "L:Power failure L:UPS on battery");
			assertTrue(Files.exists(dir.resolve("ran")));

			processor.close();
			to.println("Stop Service");
			await(to, from, "[Start Service=false] [Stop Service=true] [Open Monitor] [Exit] stopped");

			to.println("Open Monitor");
			// This waits up to 50 × 100 ms = 5 s for the fake xdg-open to write its file.
			for (int i = 0; i < 50 && !Files.exists(dir.resolve("url")); i++) {
				Thread.sleep(100);
			}
			assertEquals(SystemEnv.getLocalURL(), Files.readString(dir.resolve("url")).trim());
			// Start Service: the monitor gets the tray's library path and serial ports (stopped at once)
			to.println("Start Service");
			List<String> monitorArgs = List.of();
			// This polls up to 200 × 25 ms = 5 s through the tray's descendants for the StartMain
			// process, and kills it as soon as it is found.
			for (int i = 0; i < 200 && !monitorArgs.contains("cn.com.sellato.StartMain"); i++) {
				Thread.sleep(25);
				for (ProcessHandle p : tray.descendants().toList()) {
					// the whole command line: ProcessHandle gives no arguments for one of a page or more (a long path)
					try {
						// /proc/<pid>/cmdline holds NUL-separated arguments; a process that has
						// already ended throws IOException and is skipped.
						monitorArgs = List.of(new String(Files.readAllBytes(Path.of("/proc/" + p.pid() + "/cmdline"))).split("\0"));
					} catch (IOException ended) {
						continue;
					}
					if (monitorArgs.contains("cn.com.sellato.StartMain")) {
						p.destroyForcibly();
						break;
					}
				}
			}
			assertTrue(monitorArgs.containsAll(passedOn), "" + monitorArgs);
			to.println("Exit");
			// Exit must end the tray JVM within 10 s with status 0.
			assertTrue(tray.waitFor(10, TimeUnit.SECONDS));
			assertEquals(0, tray.exitValue());
		} finally {
			monitor.close();
			started.forEach(Process::destroyForcibly);
		}
	}

	private static boolean onPath(String program) {
		// This returns true when any PATH entry holds an executable file of that name.
		for (String d : System.getenv("PATH").split(File.pathSeparator)) {
			if (new File(d, program).canExecute()) {
				return true;
			}
		}
		return false;
	}

	private static Process start(List<Process> started, ProcessBuilder pb) throws IOException {
		Process p = pb.start();
		started.add(p);
		return p;
	}

	/** Asks the tray program for its state until the state holds the text. */
	private static void await(PrintWriter to, BufferedReader from, String text) throws Exception {
		String state = "";
		// Each round sends a line that is no menu label, so Probe only prints its state. A click
		// is queued, so the printed state can lag by a round. The limit is 100 × 100 ms = 10 s. At
		// end of stream, String.valueOf turns null into "null", so the loop runs on until the
		// assertion fails.
		for (int i = 0; i < 100 && !state.contains(text); i++) {
			Thread.sleep(100);
			to.println("state");
			state = String.valueOf(from.readLine());
		}
		assertTrue(state.contains(text), state);
	}

	/**
	 * Runs MonitorConsole on a tray that is there, then per line read: clicks the menu item of
	 * that label, and prints the tray's state (icons, menu items, shown image, balloon labels).
	 */
	public static class Probe {
		public static void main(String[] args) throws Exception {
			// This waits up to 10 s for the tray host. MonitorConsole then runs on its own thread
			// so that main stays free to read stdin.
			for (int i = 0; i < 100 && !SystemTray.isSupported(); i++) {
				Thread.sleep(100);
			}
			new Thread(() -> {
				try {
					MonitorConsole.main(args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}).start();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			String running = new File("WebContent/images/tray.gif").getAbsolutePath();
			for (String line; (line = in.readLine()) != null;) {
				TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
				StringBuilder state = new StringBuilder("icons=" + icons.length);
				for (TrayIcon icon : icons) {
					PopupMenu menu = icon.getPopupMenu();
					for (int i = 0; i < menu.getItemCount(); i++) {
						MenuItem item = menu.getItem(i);
						state.append(" [").append(item.getLabel()).append(item instanceof CheckboxMenuItem
								? "=" + ((CheckboxMenuItem) item).getState() : "").append("]");
						if (item.getLabel().equals(line)) {
							EventQueue.invokeLater(() -> click(item));
						}
					}
					// The identity test relies on Toolkit.getImage caching images by file name, so
					// the same path yields the same Image object.
					state.append(icon.getImage() == Toolkit.getDefaultToolkit().getImage(running) ? " running"
							: " stopped");
				}
				for (Window w : Window.getWindows()) {
					if (w.isVisible()) {
						labels(w, state);
					}
				}
				System.out.println(state);
			}
		}

		/**
		 * This fakes a click by calling the listeners directly. A checkbox item also gets a
		 * SELECTED ItemEvent whatever its current state, and its state is left unchanged.
		 */
		private static void click(MenuItem item) {
			for (ActionListener l : item.getActionListeners()) {
				l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel()));
			}
			if (item instanceof CheckboxMenuItem) {
				for (ItemListener l : ((CheckboxMenuItem) item).getItemListeners()) {
					l.itemStateChanged(new ItemEvent((CheckboxMenuItem) item, ItemEvent.ITEM_STATE_CHANGED,
							item.getLabel(), ItemEvent.SELECTED));
				}
			}
		}

		/**
		 * This walks the component tree depth first and appends each Label's text as " L:<text>".
		 */
		private static void labels(Component c, StringBuilder state) {
			if (c instanceof Label) {
				state.append(" L:").append(((Label) c).getText());
			} else if (c instanceof Container) {
				for (Component child : ((Container) c).getComponents()) {
					labels(child, state);
				}
			}
		}
	}
}
