package cn.com.sellato.monitor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.constants.MyConstants;

/**
 * A UPS behind an SNMP card. The card reports the protocol id of its UPS at P.1.2 (e.g. "P01"); a
 * subclass matches the card whose id maps to its own through MyConstants.getProtocolID, the same
 * test SNMPProcesser.queryWorkInfo makes on every poll.
 */
public abstract class SNMP implements IProtocol {

	@Override
	public boolean matchProtocol(CommunicateHandlerInterface handler) {
		if (!(handler instanceof SNMPHandler)) {
			return false;
		}
		Object id = ((SNMPHandler) handler).get(".1.3.6.1.4.1.21111.1.1.1.2");
		return id != null && getProtocolID().equals(MyConstants.getProtocolID(id.toString()));
	}
}
