package cn.com.sellato.work;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.dao.WorkDataDao;
import cn.com.sellato.utilities.PropertiesUtils;

import org.apache.log4j.Logger;

/**
 * The history records: every GlobalConfig.dataRecordInterval seconds, read again on every pass so
 * that a new setting counts from the last record, one RecordHandler pass stores the data of every
 * UPS, and the records are cut to GlobalConfig.dataLimit.
 */
public class DataRecordThread extends Thread {
	private static final Logger logger = Logger.getLogger(DataRecordThread.class);

	public void run() {
		long last = 0;
		while (!SystemEnv.stopping) {
			try {
				GlobalConfig config = PropertiesUtils.getGlobalConfig();
				if (System.currentTimeMillis() >= last + config.getDataRecordInterval() * 1000L) {
					last = System.currentTimeMillis();
					new RecordHandler().start();
					new WorkDataDao().limitRecord(config.getDataLimit());
				}
				sleep(1000);
			} catch (Exception e) {
				logger.error("data record: " + e.getMessage());
			}
		}
		SystemEnv.stoped++;
	}
}
