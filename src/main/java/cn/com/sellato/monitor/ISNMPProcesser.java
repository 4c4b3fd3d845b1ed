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

	/**
	 * used to process trap
	 * @param trapCode
	 *            trapCode
	 * @param processAll
	 *            whether every trap code is handled (card firmware before 1-03)
	 */
	void processTrap(int trapCode, boolean processAll);

	/**
	 * used to process the card's status trap (firmware 1-03 and later)
	 * @param value
	 *            the trap's value
	 */
	void refreshTrap(String value);

}
