package console;

import cn.com.selberel.socket.DatagramServer;
import cn.com.selberel.socket.SystemTrayUDPServer;

import java.awt.TrayIcon;

import org.apache.commons.lang.SystemUtils;

/**
 * The tray program: the tray icon and the monitor's UDP link on localhost:33654.
 * "exec###program" runs the program and answers "(ACK" ("(NAK" when it cannot be run),
 * "UPS_NUMBER###n" gives the number of UPSs, and "caption###message" shows a balloon.
 */
public class MonitorConsole {

	public static void main(String[] args) throws Exception {
		DatagramServer server = SystemTrayUDPServer.getServer(33654);
		SystemConsoleTray tray = new SystemConsoleTray(server);
		tray.refreshServerState();
		while (true) {
			String[] msg;
			try {
				msg = server.receive().trim().split("###", 2);
			} catch (Exception e) {
				return; // closed by Exit
			}
			try {
				if (msg[0].equals("exec")) {
					try {
						Runtime.getRuntime().exec(msg[1]);
						server.response("(ACK");
					} catch (Exception e) {
						server.response("(NAK");
					}
				} else if (msg[0].equals("UPS_NUMBER")) {
					tray.setUpdatedImage(Integer.parseInt(msg[1].trim()) > 0);
				} else {
					tray.displayMessage(msg[0], msg.length > 1 ? msg[1] : "", TrayIcon.MessageType.INFO);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Opens the address in the browser. */
	public static void openURL(String url) {
		try {
			if (SystemUtils.IS_OS_WINDOWS) {
				Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", url });
			} else if (SystemUtils.IS_OS_MAC) {
				Runtime.getRuntime().exec(new String[] { "open", url });
			} else {
				Runtime.getRuntime().exec(new String[] { "xdg-open", url });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
