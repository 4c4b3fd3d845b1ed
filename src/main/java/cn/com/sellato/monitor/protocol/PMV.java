/*
 * Sends QPI and matches only when the reply equals "(PMV" exactly; an IOException gives false
 * instead of propagating.
 */
package cn.com.sellato.monitor.protocol;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;

import java.io.IOException;

/** Protocol PMV: the device answers QPI with "(PMV". */
public class PMV implements IProtocol {

	@Override
	public String getProtocolID() {
		return "PMV";
	}

	@Override
	public boolean matchProtocol(CommunicateHandlerInterface handler) {
		try {
			// Exact equals means a "(PMV_H" reply does not match here.
			return "(PMV".equals(handler.excuteCommand("QPI", true));
		} catch (IOException e) {
			return false;
		}
	}
}
