package cn.com.sellato.communicate.snmp;

/** One host address of a searched subnet and what the search found out about it. */
public class SnmpIP {
	private final String ip;
	private volatile boolean alreadySearch;
	private volatile boolean reachable;
	private volatile boolean snmp;

	public SnmpIP(String ip) {
		this.ip = ip;
	}

	public String getIp() {
		return ip;
	}

	public boolean isAlreadySearch() {
		return alreadySearch;
	}

	public void setAlreadySearch(boolean alreadySearch) {
		this.alreadySearch = alreadySearch;
	}

	public boolean isReachable() {
		return reachable;
	}

	public void setReachable(boolean reachable) {
		this.reachable = reachable;
	}

	/** Whether the host answered the SNMP card's "get ip". */
	public boolean issnmp() {
		return snmp;
	}

	public void setSnmp(boolean snmp) {
		this.snmp = snmp;
	}
}
