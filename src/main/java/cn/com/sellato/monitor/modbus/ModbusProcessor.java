package cn.com.sellato.monitor.modbus;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.communicate.ModbusHandler;
import cn.com.sellato.exception.UnsupportException;
import cn.com.sellato.monitor.AbstractMonitorProcessor;

import java.io.IOException;
import java.util.List;

/**
 * A UPS on a Modbus RTU port: the processor reads its holding registers through the
 * ModbusHandler (jamod, function 3). The registers of the controls are not known: the battery
 * tests throw UnsupportException, and the handler refuses the ASCII commands of the other
 * controls ("(NAK").
 */
public abstract class ModbusProcessor extends AbstractMonitorProcessor {

	/** Whether the last poll saw a battery test running. */
	protected boolean lastSelfTestProgress = false;

	public ModbusProcessor(CommunicateHandlerInterface handler) {
		super(handler);
	}

	public ModbusProcessor(CommunicateHandlerInterface handler, IProtocol protocol) {
		super(handler, protocol);
	}

	public ModbusHandler getModBusHandler() {
		return (ModbusHandler) _handler;
	}

	/** The rated voltage (register 1014) and rated frequency in tenths (register 1164). */
	@Override
	public void queryUpsInfo() throws IOException {
		try {
			ratingInfo.setOutputRatingVoltage(String.valueOf(getModBusHandler().readMultipleRegisters(1014, 1)[0].getValue()));
			ratingInfo.setOutputRatingFrequency(String.valueOf(getModBusHandler().readMultipleRegisters(1164, 1)[0].getValue() / 10d));
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** The 64 warning bits of registers 0-3, as the '0'/'1' positions of setWarningStatus(String). */
	public void setWarningStatus(List<Boolean> warnStatus) {
		StringBuilder status = new StringBuilder();
		for (Boolean bit : warnStatus) {
			status.append(bit ? '1' : '0');
		}
		setWarningStatus(status.toString());
	}

	/** The base answers "(ACK" without reading a reply; here nothing is sent. */
	@Override
	public String offSwitchCtrlOntime(int minutes) throws IOException {
		return NAK;
	}

	@Override
	public String deepBatteryTestCtrl() throws IOException, UnsupportException {
		throw new UnsupportException("deep battery test");
	}

	@Override
	public String munitesBatteryTestCtrl(float minute) throws IOException, UnsupportException {
		throw new UnsupportException("battery test of " + minute + " minutes");
	}
}
