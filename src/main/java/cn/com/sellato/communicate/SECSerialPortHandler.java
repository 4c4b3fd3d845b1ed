/*
 * Sends text commands to a device over a serial port and reads back a reply that ends with a
 * carriage return (0x0D). Each exchange drains stale input, adds a header with
 * SECFormat.addSetHeader, and optionally appends raw CRC bytes before the CR. It then flushes and
 * polls the input stream until the CR arrives or a deadline passes. The reply is then checked in
 * order: first the CRC, then the checksum, according to flags set through setCrcCheck and
 * setCheckSum. Both execute methods are synchronized, so exchanges on one handler never
 * interleave.
 */
package cn.com.sellato.communicate;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.utilities.CRCUtil;
import cn.com.sellato.utilities.CheckSumUtil;
import cn.com.sellato.utilities.SaveEvent;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.log4j.Logger;

public class SECSerialPortHandler implements CommunicateHandlerInterface {
	private static final Logger logger = Logger
			.getLogger(SECSerialPortHandler.class);
	private boolean useCRC = false;
	private boolean useCheckSum = false;

	private CommPortIdentifier portId;
	private InputStream input = null;
	private OutputStream output = null;
	private SerialPort serialPort;

	public SECSerialPortHandler(CommPortIdentifier portId, SerialPort serialPort)
			throws IOException {

		if (MyConstants.IS_OS_WINDOWS || MyConstants.IS_OS_MAC
				|| MyConstants.IS_OS_LINUX) {
			try {
				// A receive timeout lets read() return instead of blocking forever, so the
				// deadline loops below can run; the deadline is only tested between reads, so one
				// waiting read can run past it.
				serialPort.enableReceiveTimeout(1200);
			} catch (UnsupportedCommOperationException e) {
				e.printStackTrace();
			}
		}
		this.portId = portId;
		this.serialPort = serialPort;
		input = serialPort.getInputStream();
		output = serialPort.getOutputStream();
	}

	/**
	 * 清空串口内的缓存
	 */
	private void clearbuffer() {
		try {
			int buflen;
			// Discards only as many bytes as available() reported at the start, so leftovers from
			// an earlier reply do not prefix the next one; bytes arriving during the loop stay in
			// the stream.
			for (buflen = input.available(); buflen > 0; buflen--)
				input.read();
			Thread.sleep(5);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Mac 需等待
	 */
	private void macWait() {
		// Only macOS gets this 2 ms pause, taken between writing and flushing.
		if (MyConstants.IS_OS_MAC || MyConstants.IS_OS_MAC_OSX) {
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized String excuteSimpleCommand(String command)
			throws IOException {
		clearbuffer();
		String senddata = SECFormat.addSetHeader(command);
		if (useCRC) {
			// The CRC is computed over the header-added string and sent as raw bytes, so the frame
			// is payload bytes, CRC bytes, then 13 (CR).
			byte[] crc = CRCUtil.getCRCByte(senddata);
			byte[] bytes = senddata.getBytes();
			output.write(bytes);
			output.write(crc);
			output.write(13);
		} else {
			byte[] bytes = senddata.getBytes();
			output.write(bytes);
			output.write(13);
		}

		macWait();
		output.flush();
		// The reply must finish within 1000 ms from here.
		long end = System.currentTimeMillis() + 1000L;
		int ch;
		StringBuilder sb = new StringBuilder();
		boolean isFinished = false;
		while (System.currentTimeMillis() < end) {
			// A negative read means no byte arrived yet, so the loop keeps polling until the
			// deadline.
			if ((ch = input.read()) < 0)
				continue;
			// The CR terminator ends the reply and is not kept in it.
			if (ch == 0x0D) {// 表示结束
				isFinished = true;
				break;
			}
			sb.append((char) ch);
		}
		if (!isFinished) {
			if (SystemEnv.IS_TEST_MODE)
				SaveEvent.saveData("Command:" + command
						+ "-----Exception: Receive time out!");
			// On timeout any partial reply is dropped, and an IOException with no message is
			// thrown.
			throw new IOException();
		}
		String returnValue = sb.toString();
		if (SystemEnv.IS_TEST_MODE)
			SaveEvent.saveData("Command:" + command + "-----Return value:"
					+ returnValue);
		// A failed CRC yields an empty string, not an exception; on success the last two
		// characters are cut, e.g. a 5-character reply "ABC" plus CRC becomes "ABC".
		if (useCRC) {
			if (CRCUtil.checkCRC(returnValue))
				returnValue = returnValue.substring(0,
						returnValue.length() - 2);
			else
				returnValue = "";
		}
		// 校验和的处理
		if (useCheckSum) {
			// Runs on the value already trimmed by the CRC step and cuts one trailing checksum
			// character.
			if (CheckSumUtil.doValidate(returnValue))
				returnValue = returnValue.substring(0,
						returnValue.length() - 1);
			else
				returnValue = "";
		}
		logger.debug("返回简单查询数据：" + returnValue);
		return returnValue;
	}

	/**
	 * Same exchange as excuteSimpleCommand, but with a 3000 ms deadline and an optional reply.
	 */
	public synchronized String excuteCommand(String command, boolean isResponse)
			throws IOException {

		try {
			clearbuffer();
			String senddata = SECFormat.addSetHeader(command);
			if (useCRC) {
				byte[] crc = CRCUtil.getCRCByte(senddata);
				byte[] bytes = senddata.getBytes();
				output.write(bytes);
				output.write(crc);
				output.write(13);
			} else {
				byte[] bytes = senddata.getBytes();
				output.write(bytes);
				output.write(13);
			}
			macWait();
			output.flush();
			logger.debug("发送命令：" + command);
			if (isResponse) {
				long end = System.currentTimeMillis() + 3000L;
				int ch = 0;
				StringBuilder sb = new StringBuilder();
				boolean isFinished = false;
				while (System.currentTimeMillis() < end) {
					if ((ch = input.read()) < 0)
						continue;
					if (ch == 0x0D) {// 表示结束
						isFinished = true;
						break;
					}

					sb.append((char) ch);
				}
				if (!isFinished) {
					if (SystemEnv.IS_TEST_MODE)
						SaveEvent.saveData("Command:" + command
								+ "-----Exception: Receive time out!");
					System.out.println(" 超时 " + sb.toString());
					throw new IOException("接收超时");
				}
				String returnValue = sb.toString();
				if (SystemEnv.IS_TEST_MODE)
					SaveEvent.saveData("Command:" + command
							+ "-----Return value:" + returnValue);
				if (useCRC) {
					if (CRCUtil.checkCRC(returnValue))
						returnValue = returnValue.substring(0,
								returnValue.length() - 2);
					else
						returnValue = "";
				}
				// 校验和的处理
				if (useCheckSum) {
					if (CheckSumUtil.doValidate(returnValue))
						returnValue = returnValue.substring(0,
								returnValue.length() - 1);
					else
						returnValue = "";
				}
				return returnValue;
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (SystemEnv.IS_TEST_MODE)
				SaveEvent.saveData("Command:" + command
						+ "-----Exception: Receive time out!");
			throw new IOException("接收超时");
		}

		// Reached only when isResponse is false: the command is sent and nothing is read.
		return null;
	}

	/**
	 * Closes the input stream, then the output stream, then the port, ignoring failures so each
	 * step is still attempted.
	 */
	public void close() {
		if (input != null)
			try {
				input.close();
			} catch (IOException e) {

			}
		if (output != null)
			try {
				output.close();
			} catch (IOException e) {

			}
		if (serialPort != null)
			try {
				serialPort.close();
			} catch (Exception e) {
			}
	}

	@Override
	public String getDeviceName() {
		String portName = portId.getName();
		// Keeps only the part after the last '/', e.g. "/dev/ttyS0" becomes "ttyS0"; "COM5" has
		// none and is returned as is.
		int index = portName.lastIndexOf("/");
		if (index > 0)
			portName = portName.substring(index + 1, portName.length());
		return portName;
	}

	/**
	 * Manual check: opens COM5 as 2400 baud 8N1, waiting up to 2400 ms to own it, sends "I" and
	 * prints the reply.
	 */
	public static void main(String[] args) {

		Enumeration en = CommPortIdentifier.getPortIdentifiers();
		while (en.hasMoreElements()) {
			CommPortIdentifier portId = (CommPortIdentifier) en.nextElement();

			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL
					&& portId.getName().equalsIgnoreCase("COM5")) {
				System.out.println(portId.getName());
				try {
					SerialPort serialPort = (SerialPort) portId.open("Arista",
							2400);

					serialPort.setSerialPortParams(2400, SerialPort.DATABITS_8,
							SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
					SECSerialPortHandler handler = new SECSerialPortHandler(
							portId, serialPort);
					System.out.println(handler.excuteCommand("I", true));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void setCrcCheck(boolean crcCheck) {
		this.useCRC = crcCheck;
	}

	@Override
	public void setCheckSum(boolean checkSum) {
		this.useCheckSum = checkSum;
	}

}
