/*
 * Sends QPI and matches only when the reply equals "(PMV_Simplify" in full; an IOException returns
 * false instead of propagating.
 */
package cn.com.sellato.monitor.protocol;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;

import java.io.IOException;

/** Protocol PMV_Simplify: the device answers QPI with "(PMV_Simplify". */
public class PMV_Simplify implements IProtocol {

	@Override
	public String getProtocolID() {
		return "PMV_Simplify";
	}

	@Override
	public boolean matchProtocol(CommunicateHandlerInterface handler) {
		try {
			// An exact comparison, so a "(PMV" or "(PMV_H" reply does not match.
			return "(PMV_Simplify".equals(handler.excuteCommand("QPI", true));
		} catch (IOException e) {
			return false;
		}
	}
}
