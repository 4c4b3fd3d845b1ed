/*
 * Sends text commands to a USB device through IUSBComm.sendCommand, which returns the raw reply as
 * a string. SECFormat.getNodeData extracts the data from that reply, and an empty result counts as
 * no answer and triggers a resend. An optional CRC is appended as text, and replies go through the
 * same CRC-then-checksum trimming as the serial handler. Only excuteCommand is synchronized.
 */
package cn.com.sellato.communicate;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.utilities.CRCUtil;
import cn.com.sellato.utilities.CheckSumUtil;
import cn.com.sellato.utilities.SaveEvent;

import java.io.IOException;

import org.apache.log4j.Logger;

import usb.IUSBComm;
import usb.USBCommEx;

public class SECUSBHandler implements CommunicateHandlerInterface {
	public static final Logger logger = Logger.getLogger(SECUSBHandler.class);
	private boolean useCRC = false;
	private boolean useCheckSum = false;
	private String usbId;
	private IUSBComm usbComm = null;

	public SECUSBHandler(IUSBComm usbComm, String usbId) {
		this.usbComm = usbComm;
		this.usbId = usbId;
	}

	@Override
	public String excuteSimpleCommand(String command) throws IOException {
		// 处理相关命令
		// 第一步 处理CRC
		// 第二步 发送，接收数据
		// 第三步 格式化数据
		// 第四步 保存相关的数据
		String returnData = "";
		String returnValue = "";// 最终返回的数据
		// The CRC is appended as text, with no header added, and the whole command gets "\r" at
		// send time.
		if (this.useCRC) {
			String crc = CRCUtil.getCRC(command);
			command = command + crc;
		}
		int tries = 0;
		// Sends at most three times and stops at the first non-empty extracted reply.
		while (returnValue.length() == 0 && tries < 3) {
			returnData = usbComm.sendCommand(usbId, command + "\r");// 每条命令 需要加上 \r
			returnValue = SECFormat.getNodeData(returnData);
			tries++;
		}
		// All three attempts produced no data.
		if (returnValue.length() == 0) {
			if (SystemEnv.IS_TEST_MODE)
				SaveEvent.saveData("Command:" + command
						+ "-----Exception: Receive time out!");
			throw new IOException();

		}
		// Commands beginning "QMD" get a 50 ms pause after a successful reply; the CRC suffix does
		// not affect this prefix test.
		if (command.startsWith("QMD")) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (SystemEnv.IS_TEST_MODE)
			SaveEvent.saveData("Command:" + command + "-----Return value:"
					+ returnValue);
		// Same trimming as the serial handler: a bad CRC gives "" and a good one drops the last
		// two characters, then the checksum step drops one more.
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

	@Override
	public synchronized String excuteCommand(String command, boolean isResponse)
			throws IOException {
		String returnValue = "";
		if (this.useCRC) {
			String crc = CRCUtil.getCRC(command);
			command = command + crc;
		}
		// The first send always happens; when isResponse is false its reply, even if empty, goes
		// straight on to the checks below.
		returnValue = SECFormat.getNodeData(usbComm.sendCommand(usbId, command + "\r"));
		if (isResponse) {
			int tries = 0;
			// Resends only while the reply is empty, at most twice more; every reply goes through
			// getNodeData.
			while (returnValue.length() == 0 && tries < 2) {
				returnValue = usbComm.sendCommand(usbId, command + "\r");
				returnValue = SECFormat.getNodeData(returnValue);
				tries++;
			}
			if (returnValue.length() == 0) {
				if (SystemEnv.IS_TEST_MODE)
					SaveEvent.saveData("Command:" + command
							+ "-----Exception: Receive time out!");
				throw new IOException("通讯异常");
			}
		}
		if (command.startsWith("QMD")) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (SystemEnv.IS_TEST_MODE)
			SaveEvent.saveData("Command:" + command + "-----Return value:"
					+ returnValue);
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

	@Override
	public void close() {
		// Closes the device by its id and ignores any failure.
		if (usbComm != null)
			try {
				usbComm.closeUSBPort(usbId);
			} catch (Exception e) {
			}

	}

	@Override
	public String getDeviceName() {
		// For example, id "1" gives "USB1".
		return "USB" + usbId;
	}

	/**
	 * Manual check: takes the first entry of the '#'-separated device list and sends "QS" forever;
	 * a failing call skips the one-second sleep and retries at once.
	 */
	public static void main(String[] args) {

		USBCommEx usb = new USBCommEx();
		String devices = usb.findUSBDevices();
		System.out.println("dd:" + devices);
		String[] usbs = devices.split("#");
		System.out.println("usbs[0]:" + usbs[0]);
		SECUSBHandler usbHandler = new SECUSBHandler(usb, usbs[0]);
		String qs = "QS";
		String re;
		while (true) {
			try {
				re = usbHandler.excuteCommand(qs, true);
				System.out.println(re);
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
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
