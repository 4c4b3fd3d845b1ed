package cn.com.sellato.monitor.protocol;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;

import java.io.IOException;
import java.util.HashMap;

/**
 * Protocol P39 (three-phase, modular): the device answers QPI with "(P39". The module map (module
 * serial number to the id its N-queries take) stays empty: no command in the program lists the
 * modules, so a P39 is polled as a single unit.
 */
public class P39 implements IProtocol {
	private final HashMap<String, String> snIdMap = new HashMap<String, String>();

	@Override
	public String getProtocolID() {
		return "P39";
	}

	@Override
	public boolean matchProtocol(CommunicateHandlerInterface handler) {
		try {
			return "(P39".equals(handler.excuteCommand("QPI", true));
		} catch (IOException e) {
			return false;
		}
	}

	public HashMap<String, String> getSNIDMap() {
		return snIdMap;
	}
}
