package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;

/** The processor of a P01 UPS behind an SNMP card (SNMPP01): SNMPProcesser with P01's bypass limits. */
public class SNMPProcesserP01 extends SNMPProcesser {

	public SNMPProcesserP01(CommunicateHandlerInterface handler, IProtocol protocol) {
		super(handler, protocol);
	}
}
