package cn.com.sellato.snmpmrg.udp;

import static cn.com.sellato.utilities.Constants.*;

import cn.com.sellato.snmpmrg.bean.IpInfo;

import java.io.IOException;

import javax.swing.JTextPane;

/**
 * The card tool's commands to one card (words: {@link cn.com.sellato.utilities.Constants}). A
 * setter sends its "set" command and then "save", and is true when both replies start with OK.
 */
public class SearchAction extends ActionManager {
	private String mac;
	private JTextPane showMsg;

	public SearchAction(String ip) {
		super(ip);
	}

	public void setShowMsg(JTextPane showMsg) {
		this.showMsg = showMsg;
	}

	public String getMac() throws IOException {
		return executeCommand(SNMP_GET_MAC);
	}

	/** Records the MAC of the card at ip, for the IpInfo read next. */
	public void setMac(String ip) throws IOException {
		SearchAction card = new SearchAction(ip);
		try {
			mac = card.getMac();
		} finally {
			card.close();
		}
	}

	/** The card's address settings, with the MAC recorded by setMac. */
	public IpInfo searchIPInfo() throws IOException {
		IpInfo info = new IpInfo();
		info.setMacAddress(mac);
		info.setIpAddress(executeCommand(SNMP_GET_IP));
		info.setMask(executeCommand(SNMP_GET_NETMASK));
		info.setGateway(executeCommand(SNMP_GET_GATEWAY));
		info.setDhcp("1".equals(executeCommand(SNMP_GET_DHCP)));
		return info;
	}

	/** The same reading as searchIPInfo (no code tells the two apart). */
	public IpInfo searchIPInfo2() throws IOException {
		return searchIPInfo();
	}

	public boolean checkPassword(String pwd) throws IOException {
		return ok(SNMP_LOGIN + pwd);
	}

	public boolean setDhcp(boolean dhcp) throws IOException {
		return ok(SNMP_SET_DHCP + (dhcp ? "1" : "0")) && ok(SNMP_SAVE);
	}

	/** Static address: currentIp is the card's present address, the one this action talks to. */
	public boolean setIpInfo(String currentIp, IpInfo target) throws IOException {
		return ok(SNMP_SET_DHCP + "0") && ok(SNMP_SET_IP + target.getIpAddress())
				&& ok(SNMP_SET_NETMASK + target.getMask()) && ok(SNMP_SET_GATEWAY + target.getGateway())
				&& ok(SNMP_SAVE);
	}

	public boolean setUseSNMPV3(String value) throws IOException {
		return ok(SNMP_SET_SNMPV3 + value) && ok(SNMP_SAVE);
	}

	public boolean setDNS(String dns) throws IOException {
		return ok(SNMP_SET_DNS + dns) && ok(SNMP_SAVE);
	}

	public boolean setUseSystemTime(String value) throws IOException {
		return ok(SNMP_SET_SYSTEMTIME + value) && ok(SNMP_SAVE);
	}

	/** row 1 or 2: the trap receiver slot. */
	public boolean setTrapIP(String trapIp, int row) throws IOException {
		return ok((row == 1 ? SNMP_SET_TRAPIP1 : SNMP_SET_TRAPIP2) + trapIp) && ok(SNMP_SAVE);
	}

	public boolean setTrapPort(String port) throws IOException {
		return ok(SNMP_SET_TRAPPORT + port) && ok(SNMP_SAVE);
	}

	public boolean changeMac(String newMac) throws IOException {
		return ok(SNMP_SET_MAC + newMac) && ok(SNMP_SAVE);
	}

	private boolean ok(String command) throws IOException {
		return executeCommand(command).toUpperCase().startsWith(SNMP_OK);
	}
}
