package usb;

import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.work.ShutdownInterface;

public class USBCommEx implements IUSBComm, ShutdownInterface {
	private static USBComm usbNative = new USBComm();

	@Override
	public void shutdownOS() {
		// The handle is static, so this lock serializes calls across all instances.
		synchronized (usbNative) {
			waitforSolaris();
			usbNative.poweroffOS();
		}
	}

	@Override
	public String findUSBDevices() {
		synchronized (usbNative) {
			waitforSolaris();
			return usbNative.findUSBDevices(0x0665, 0x5161);
		}
	}

	@Override
	public void beep(int seconds) {
	}

	@Override
	public void closeUSBPort(String port) {
		synchronized (usbNative) {
			waitforSolaris();
			usbNative.closeUSBPort(port);
		}
	}

	@Override
	public String sendCommand(String port, String command) {
		synchronized (usbNative) {
			StringBuilder buf = new StringBuilder();
			boolean hasEnd = false;
			byte[] arraybuf = usbNative.sendCommand(port, command);
			for (int i = 0; i < arraybuf.length; i++) {
				int tmp = arraybuf[i];
				// The reply ends at the first carriage return, which is dropped along with
				// anything after it.
				if (tmp == 0x0d) {
					hasEnd = true;
					break;
				}
				// treat the byte as unsigned
				if (tmp < 0) {
					buf.append((char) (tmp & 0x00ff));
				} else {
					buf.append((char) tmp);
				}

			}
			String ret = buf.toString();
			if (hasEnd)
				return ret;
			// No carriage return means an incomplete reply, so an empty string is returned.
			return "";
		}
	}

	@Override
	public synchronized void suspendOS() {
		synchronized (usbNative) {
			waitforSolaris();
			usbNative.suspendOS();
		}
	}

	/**
	 * Only on Solaris, pauses 10 ms before a native call; an interruption is ignored.
	 */
	private void waitforSolaris() {
		if (MyConstants.IS_OS_SOLARIS) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				// just ignore
			}
		}
	}
}
