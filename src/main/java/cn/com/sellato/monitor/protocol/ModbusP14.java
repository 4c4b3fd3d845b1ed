package cn.com.sellato.monitor.protocol;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.communicate.ModbusHandler;

/** The Modbus RTU protocol: a device that answers a read of holding registers 170..182. */
public class ModbusP14 implements IProtocol {

	@Override
	public String getProtocolID() {
		return "MODBUSP14";
	}

	@Override
	public boolean matchProtocol(CommunicateHandlerInterface handler) {
		try {
			return ((ModbusHandler) handler).readMultipleRegisters(170, 13).length == 13;
		} catch (Exception e) {
			return false;
		}
	}
}
