/*
 * Sends QPI and reports a match only when the reply equals "(PMV_H" exactly; an IOException gives
 * false.
 */
package cn.com.sellato.monitor.protocol;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;

import java.io.IOException;

/** Protocol PMV_H: the device answers QPI with "(PMV_H". */
public class PMV_H implements IProtocol {

	@Override
	public String getProtocolID() {
		return "PMV_H";
	}

	@Override
	public boolean matchProtocol(CommunicateHandlerInterface handler) {
		try {
			// Because equals is exact, a plain "(PMV" reply fails here.
			return "(PMV_H".equals(handler.excuteCommand("QPI", true));
		} catch (IOException e) {
			return false;
		}
	}
}
