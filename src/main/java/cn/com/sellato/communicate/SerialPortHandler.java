package cn.com.sellato.communicate;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A device on a serial port that is already open: each command is sent with a carriage return
 * (13), and the reply is read up to the next one, one char per byte.
 */
public class SerialPortHandler implements CommunicateHandlerInterface {
	private final CommPortIdentifier portId;
	private final SerialPort serialPort;
	private final InputStream input;
	private final OutputStream output;

	public SerialPortHandler(CommPortIdentifier portId, SerialPort serialPort) throws IOException {
		try {
			// a silent device ends each blocking read after 1200 ms
			serialPort.enableReceiveTimeout(1200);
		} catch (UnsupportedCommOperationException e) {
			e.printStackTrace();
		}
		this.portId = portId;
		this.serialPort = serialPort;
		input = serialPort.getInputStream();
		output = serialPort.getOutputStream();
	}

	/** The same as excuteCommand(command, true); the modem's AT commands use it. */
	public String excuteCommand(String command) throws IOException {
		return excuteCommand(command, true);
	}

	@Override
	public synchronized String excuteCommand(String command, boolean isResponse) throws IOException {
		send(command);
		return isResponse ? receive(3000) : null;
	}

	@Override
	public synchronized String excuteSimpleCommand(String command) throws IOException {
		send(command);
		return receive(1000);
	}

	private void send(String command) throws IOException {
		// stale bytes of an earlier reply are dropped first
		for (int n = input.available(); n > 0; n--) {
			input.read();
		}
		output.write(command.getBytes());
		output.write(13);
		output.flush();
	}

	/** The reply up to the carriage return; IOException when none comes within the time. */
	protected String receive(long millis) throws IOException {
		long end = System.currentTimeMillis() + millis;
		StringBuilder sb = new StringBuilder();
		while (System.currentTimeMillis() < end) {
			int ch = input.read();
			if (ch == 13) {
				return sb.toString();
			}
			if (ch >= 0) {
				sb.append((char) ch);
			}
		}
		throw new IOException("no reply: " + sb);
	}

	/** Waits for a command under way, so that the port is never closed in the middle of a read. */
	@Override
	public synchronized void close() {
		try {
			input.close();
			output.close();
		} catch (IOException e) {
			// the port is closed below anyway
		}
		serialPort.close();
	}

	/** The port name after the last "/", e.g. "ttyS0" for "/dev/ttyS0". */
	@Override
	public String getDeviceName() {
		String portName = portId.getName();
		return portName.substring(portName.lastIndexOf("/") + 1);
	}
}
