package cn.com.sellato.communicate;

import cn.com.sellato.communicate.snmp.SearchIP;
import cn.com.sellato.communicate.snmp.SearchSNMPInternal;

/** The search for devices on this computer's subnet, started once with the monitor. */
public class UDPController {

	/**
	 * In the background, asks every host of the address's subnet for the SNMP card's "get ip"
	 * (UDP 51220) and hands each card that answers to the SNMP search.
	 */
	public static void startSearch(final String localHostAddress) {
		new Thread("UDPController") {
			@Override
			public void run() {
				try {
					new SearchIP(false, localHostAddress.substring(0, localHostAddress.lastIndexOf('.'))).run();
					for (String ip : SearchIP.getMaps().getSNMPIps()) {
						SearchSNMPInternal.addIP(ip);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
