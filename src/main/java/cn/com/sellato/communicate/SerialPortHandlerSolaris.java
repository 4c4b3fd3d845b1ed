package cn.com.sellato.communicate;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.io.IOException;

/** A serial port on Solaris, which needs a short pause before each reply is read. */
public class SerialPortHandlerSolaris extends SerialPortHandler {

	public SerialPortHandlerSolaris(CommPortIdentifier portId, SerialPort serialPort) throws IOException {
		super(portId, serialPort);
	}

	@Override
	protected String receive(long millis) throws IOException {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return super.receive(millis);
	}
}
