/*
 * Routes device search, command sending, port closing, suspend and power-off through one static
 * native USB object. Each call locks that object, so calls from all instances run one at a time,
 * and each pauses briefly first on Solaris.
 */
package usb;

import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.work.ShutdownInterface;

public class USBCommEx implements IUSBComm, ShutdownInterface {

	private static USBComm usbNative;
	static {
		usbNative = new USBComm();
	}

	public void shutdownOS() {
		synchronized (usbNative) {
			waitforSolaris();
			usbNative.poweroffOS();
		}
	}

	public String findUSBDevices() {
		synchronized (usbNative) {
			waitforSolaris();
			return usbNative.findUSBDevices(1637, 20833);
		}
	}

	public void beep(int seconds) {
		// Not supported over USB.
	}

	public void closeUSBPort(String usbID) {
		synchronized (usbNative) {
			waitforSolaris();
			usbNative.closeUSBPort(usbID);
		}
	}

	public String sendCommand(String usbID, String command) {
		synchronized (usbNative) {
			waitforSolaris();
			return usbNative.sendCommand(usbID, command);
		}
	}

	/**
	 * Takes this instance's lock, then the shared lock, unlike the other methods, which take only
	 * the shared lock.
	 */
	synchronized public void suspendOS() {
		synchronized (usbNative) {
			waitforSolaris();
			usbNative.suspendOS();
		}
	}

	// Short pause before each native call when running on Solaris.
	private void waitforSolaris() {
		if(MyConstants.IS_OS_SOLARIS){
			try{
				// The pause is 10 milliseconds. An interrupt is ignored, and the native call still
				// runs.
				Thread.sleep(10);
			}catch(Exception e){
				
			}
		}
	}
}
