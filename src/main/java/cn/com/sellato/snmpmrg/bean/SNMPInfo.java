package cn.com.sellato.snmpmrg.bean;

import java.io.Serializable;

/**
 * One SNMP card as the card tool's table shows it and the web's SNMP pages list it (it crosses
 * RMI). All values are text: multicast is "1" for a card found by the multicast search and "0"
 * for one found through the unicast IP list; dhcpStatus is the decimal DHCP flag.
 */
public class SNMPInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ipAddress;
	private String macAddress;
	private String multicast;
	private String dhcpStatus;
	private String netmask;
	private String gateway;
	private String DNS;
	private String shortname;
	private String companyID;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getMulticast() {
		return multicast;
	}

	public void setMulticast(String multicast) {
		this.multicast = multicast;
	}

	public String getDhcpStatus() {
		return dhcpStatus;
	}

	public void setDhcpStatus(String dhcpStatus) {
		this.dhcpStatus = dhcpStatus;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getDNS() {
		return DNS;
	}

	public void setDNS(String DNS) {
		this.DNS = DNS;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getCompanyID() {
		return companyID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}
}
