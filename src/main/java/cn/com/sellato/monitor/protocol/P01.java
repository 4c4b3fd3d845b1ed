package cn.com.sellato.monitor.protocol;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;

import java.io.IOException;

/** Protocol P01: the device answers QPI with "(P01". SNMPP01 reuses its definitions. */
public class P01 implements IProtocol {

	@Override
	public String getProtocolID() {
		return "P01";
	}

	@Override
	public boolean matchProtocol(CommunicateHandlerInterface handler) {
		try {
			return "(P01".equals(handler.excuteCommand("QPI", true));
		} catch (IOException e) {
			return false;
		}
	}
}
