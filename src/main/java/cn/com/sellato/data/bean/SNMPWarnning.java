package cn.com.sellato.data.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The warning codes an SNMP card's traps raise between two polls. The trap listener adds them;
 * each poll calls refresh(), which takes the codes raised since the poll before as the current set,
 * and WorkInfo.addWarningSNMP copies that set into the work info.
 */
public class SNMPWarnning implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> raised = new ArrayList<String>();
	private List<String> warnings = new ArrayList<String>();

	public synchronized void addWarning(String code) {
		if (!raised.contains(code)) {
			raised.add(code);
		}
	}

	public synchronized void refresh() {
		warnings = raised;
		raised = new ArrayList<String>();
	}

	public synchronized List<String> getWarnings() {
		return warnings;
	}
}
