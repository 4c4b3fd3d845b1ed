package usb;

public class USBComm implements IUSBComm {

	static {
		// Loading this class fails if the USBDevice native library cannot be found.
		System.loadLibrary("USBDevice");
	}

	public native String findUSBDevices(int i, int j);

	public native String sendCommand(String s, String s1);
	
	public native void closeUSBPort(String s);

	public native void shutdownOS();

	public native void poweroffOS();

	public native void suspendOS();

	public static void main(String[] args) {
		USBComm usb = new USBComm();
		String dd = usb.findUSBDevices(1637, 20833);
		// Devices come back separated by "#"; the first one is the target for sendCommand.
		String[] usbs = dd.split("#");
		System.out.println(usbs[0]);
		String qs = "QS\r";
		qs.getBytes();
		String value = usb.sendCommand(usbs[0], qs);
		System.out.println(value);
	}

	public String findUSBDevices() {
		return findUSBDevices(1637, 20833);
	}

}
