package tools;

import cn.com.selberel.socket.SystemTrayUDPClient;
import cn.com.sellato.work.ShutdownInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.SystemUtils;

/**
 * Service and power control of this computer. On Windows: the service manager (sc) and the power
 * commands. Elsewhere the monitor service is reached on its own UDP port 51222
 * (cn.com.sellato.SocketService): "VP_LINK" answered with "monitorOK" means running, "stopmonitor"
 * stops it, and starting it launches the monitor (cn.com.sellato.StartMain) with this program's
 * Java, class path, library path and, when set, serial ports (gnu.io.rxtx.SerialPorts).
 */
public class WinShutdown implements ShutdownInterface {
	private static final int MONITOR_PORT = 51222;

	public void startService(String name) {
		if (SystemUtils.IS_OS_WINDOWS) {
			exec("sc start " + name);
			return;
		}
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Djava.library.path=" + System.getProperty("java.library.path")));
		if (System.getProperty("gnu.io.rxtx.SerialPorts") != null) {
			command.add("-Dgnu.io.rxtx.SerialPorts=" + System.getProperty("gnu.io.rxtx.SerialPorts"));
		}
		command.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), "cn.com.sellato.StartMain"));
		try {
			new ProcessBuilder(command).inheritIO().start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopService(String name) {
		if (SystemUtils.IS_OS_WINDOWS) {
			exec("sc stop " + name);
			return;
		}
		SystemTrayUDPClient client = new SystemTrayUDPClient("localhost", MONITOR_PORT);
		try {
			client.send("stopmonitor".getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.close();
		}
	}

	/** True when the service runs. */
	public boolean queryServiceState(String name) throws IOException {
		if (!SystemUtils.IS_OS_WINDOWS) {
			SystemTrayUDPClient client = new SystemTrayUDPClient("localhost", MONITOR_PORT);
			try {
				client.send("VP_LINK".getBytes(StandardCharsets.UTF_8));
				return "monitorOK".equals(client.receiveString());
			} catch (IOException e) {
				return false;
			} finally {
				client.close();
			}
		}
		Process process = Runtime.getRuntime().exec("sc query " + name);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.contains("STATE")) {
					return line.contains("RUNNING");
				}
			}
		}
		return false;
	}

	public void powerOff() {
		exec("shutdown -s -t 0");
	}

	public void suspend() {
		exec("rundll32.exe powrprof.dll,SetSuspendState 0,1,0");
	}

	public void shutdownOS() {
		powerOff();
	}

	public void suspendOS() {
		suspend();
	}

	private static void exec(String command) {
		try {
			Runtime.getRuntime().exec(command).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
