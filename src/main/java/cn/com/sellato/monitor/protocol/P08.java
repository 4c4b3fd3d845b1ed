package cn.com.sellato.monitor.protocol;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;

import java.io.IOException;

/** Protocol P08: the device answers QPI with "(P08". SNMPP08 reuses its definitions. */
public class P08 implements IProtocol {

	@Override
	public String getProtocolID() {
		return "P08";
	}

	@Override
	public boolean matchProtocol(CommunicateHandlerInterface handler) {
		try {
			return "(P08".equals(handler.excuteCommand("QPI", true));
		} catch (IOException e) {
			return false;
		}
	}
}
