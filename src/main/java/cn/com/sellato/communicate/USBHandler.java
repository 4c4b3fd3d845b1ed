package cn.com.sellato.communicate;

import java.io.IOException;

import usb.IUSBComm;

/** A device behind the USB driver: each command goes out with "\r", the reply comes back whole. */
public class USBHandler implements CommunicateHandlerInterface {
	private final IUSBComm usbComm;
	private final String usbId;

	public USBHandler(IUSBComm usbComm, String usbId) {
		this.usbComm = usbComm;
		this.usbId = usbId;
	}

	/** An empty reply is asked for again, at most twice more. */
	@Override
	public synchronized String excuteCommand(String command, boolean isResponse) throws IOException {
		String reply = send(command);
		for (int time = 0; isResponse && reply.isEmpty() && time < 2; time++) {
			reply = send(command);
		}
		if (command.startsWith("QMD")) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (!isResponse) {
			return null;
		}
		if (reply.isEmpty()) {
			throw new IOException("no reply to " + command);
		}
		return reply;
	}

	@Override
	public String excuteSimpleCommand(String command) throws IOException {
		return excuteCommand(command, true);
	}

	private String send(String command) {
		String reply = usbComm.sendCommand(usbId, command + "\r");
		return reply == null ? "" : reply;
	}

	@Override
	public void close() {
		usbComm.closeUSBPort(usbId);
	}

	@Override
	public String getDeviceName() {
		return "USB" + usbId;
	}
}
