package cn.com.sellato.monitor;

/**
 * SNMP manager interface used to process the received trap
 *
 */
public interface ISNMPProcesser {

	/**
	 * used to process trap
	 * @param trapCode
	 *            trapCode
	 */
	void processTrap(int trapCode);

}
