package cn.com.sellato.monitor.protocol;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;

import java.io.IOException;

/** Protocol P00: the device answers QPI with "(P00". SNMPP00 reuses its definitions. */
public class P00 implements IProtocol {

	@Override
	public String getProtocolID() {
		return "P00";
	}

	@Override
	public boolean matchProtocol(CommunicateHandlerInterface handler) {
		try {
			return "(P00".equals(handler.excuteCommand("QPI", true));
		} catch (IOException e) {
			return false;
		}
	}
}
