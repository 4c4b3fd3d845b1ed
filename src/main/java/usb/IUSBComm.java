package usb;

/** The USB driver: device ids, one command exchange, closing a device. */
public interface IUSBComm {

	/** The ids of the UPSs found, "#"-separated. */
	String findUSBDevices();

	String sendCommand(String usbId, String command);

	void closeUSBPort(String usbId);

	default void beep(int seconds) {
	}
}
