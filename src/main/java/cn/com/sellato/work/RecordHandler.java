/*
 * Writes one snapshot of each UPS processor's WorkInfo through WorkDataDao. The local processors
 * are written first when showLocalUPS is on, then the SNMP processors when SNMP display is on.
 * Both passes use the same filter and timestamping.
 */
package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.WorkDataDao;
import cn.com.sellato.monitor.MonitorProcessor;

import java.util.Collection;
import java.util.Date;

public class RecordHandler extends Thread {

	public void run() {
		// One try covers both passes, so an exception from any processor stops every record after
		// it, including the whole SNMP pass; the exception is only printed.
		try {
			Collection<MonitorProcessor> processers = null;
			if (Config.getBoolean("showLocalUPS")) {
				processers = CommConnector.getInstance().getProcessers();

				// Taken once per pass, so every record in that pass shares the same timestamp.
				Date date = new Date();
				for (MonitorProcessor processer : processers) {
					WorkDataDao workDataDao = new WorkDataDao();
					WorkInfo workInfo = processer.getWorkInfo();
					// Entries whose ptid or device name is null or empty are not written.
					if (workInfo.getPtid() == null || "".equals(workInfo.getPtid())) {
						continue;
					}
					if (processer.getDeviceName() == null || "".equals(processer.getDeviceName())) {
						continue;
					}
					workInfo.setCurrentTime(date);
					workDataDao.addWorkData(workInfo, processer.getDeviceName());
				}
			}
			// Runs independently of the first block; when both flags are on, this pass gets its
			// own Date.
			if (MyConstants.SHOW_NET_SNMP) {
				processers = CommConnector.getInstance().getSNMPProcessers();

				Date date = new Date();
				for (MonitorProcessor processer : processers) {
					WorkDataDao workDataDao = new WorkDataDao();
					WorkInfo workInfo = processer.getWorkInfo();
					if (workInfo.getPtid() == null || "".equals(workInfo.getPtid())) {
						continue;
					}
					if (processer.getDeviceName() == null || "".equals(processer.getDeviceName())) {
						continue;
					}
					workInfo.setCurrentTime(date);
					workDataDao.addWorkData(workInfo, processer.getDeviceName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
