package cn.com.sellato.communicate;

import java.io.IOException;

/** The transport to one device: a serial port, a USB id, a Modbus port or an SNMP card. */
public interface CommunicateHandlerInterface {

	/** Sends the command; with isResponse the reply (without its CR) is returned, else null. */
	String excuteCommand(String command, boolean isResponse) throws IOException;

	/** Sends the command and returns the reply within the short (1 s) deadline. */
	String excuteSimpleCommand(String command) throws IOException;

	void close();

	String getDeviceName();

	default void setCrcCheck(boolean crcCheck) {
	}

	default void setCheckSum(boolean checkSum) {
	}
}
