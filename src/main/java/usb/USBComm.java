/*
 * Wraps native USB device and OS power calls; the static block loads the USBDevice library before
 * any native method runs.
 */
package usb;

public class USBComm implements IUSBComm {

	static {
		System.loadLibrary("USBDevice");
	}

	public native String findUSBDevices(int vendorId, int productId);

	public native String sendCommand(String usbId, String command);
	
	public native void closeUSBPort(String usbId);

	public native void shutdownOS();

	public native void poweroffOS();

	public native void suspendOS();

	public static void main(String[] args) {
		USBComm usb = new USBComm();
		String devices = usb.findUSBDevices(1637, 20833);
		// The native result holds device ids joined by "#"; only the first is used.
		String[] usbs = devices.split("#");
		System.out.println(usbs[0]);
		String qs = "QS\r";
		String value = usb.sendCommand(usbs[0], qs);
		System.out.println(value);
	}

	public String findUSBDevices() {
		return findUSBDevices(1637, 20833);
	}

}
