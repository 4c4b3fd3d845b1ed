package usb;

import cn.com.sellato.work.ShutdownInterface;

import java.io.IOException;

/**
 * The USB driver and OS shutdown on macOS (StartMain uses it there only). No native USB driver is
 * shipped for macOS, so it finds no USB UPS; shutdown and sleep go through the system's
 * "System Events".
 */
public class MacUSBRemote implements IUSBComm, ShutdownInterface {

	@Override
	public String findUSBDevices() {
		return "";
	}

	@Override
	public String sendCommand(String usbId, String command) {
		return "";
	}

	@Override
	public void closeUSBPort(String usbId) {
	}

	@Override
	public void shutdownOS() {
		tell("shut down");
	}

	@Override
	public void suspendOS() {
		tell("sleep");
	}

	private void tell(String what) {
		try {
			Runtime.getRuntime().exec(new String[] { "osascript", "-e", "tell application \"System Events\" to " + what });
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
