/*
 * Sends QPI through the handler and reports a match only when the whole reply equals "(P74"; an
 * IOException counts as no match.
 */
package cn.com.sellato.monitor.protocol;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;

import java.io.IOException;

/** Protocol P74: the device answers QPI with "(P74". */
public class P74 implements IProtocol {

	@Override
	public String getProtocolID() {
		return "P74";
	}

	@Override
	public boolean matchProtocol(CommunicateHandlerInterface handler) {
		try {
			// Calling equals on the literal makes a null reply give false.
			return "(P74".equals(handler.excuteCommand("QPI", true));
		} catch (IOException e) {
			return false;
		}
	}
}
