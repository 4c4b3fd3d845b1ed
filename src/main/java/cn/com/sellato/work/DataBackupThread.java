/*
 * Runs a background thread that keeps a backup task scheduled on a Timer for as long as
 * SystemEnv.stopping is false. Each pass of the loop re-reads the interval and time-of-day
 * settings, waits one second, and schedules a new repeating task until the static isRunning flag
 * is set. That flag is set only by the task itself when it first runs. Each task run, every
 * dataBackupInterval days, waits until the configured time of day (dataBackupTime, HH:mm) and then
 * exports data to CSV.
 */
package cn.com.sellato.work;

import cn.com.selberel.util.DateUtils;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.rmiclass.GlobalService;
import cn.com.sellato.utilities.SaveEvent;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class DataBackupThread extends Thread {
	public static boolean isLimit = false;
	private static boolean isRunning = false;
	private static Logger logger = Logger.getLogger(GlobalService.class);
	int intervalDays = 3600;
	String timeStr = "";
	Timer exportTimer = null;

	public void run() {
		while (!SystemEnv.stopping) {
			try {
				// The interval is re-read on every pass, so a new setting only affects tasks
				// scheduled after the change.
				intervalDays = PropertiesUtils.getGlobalConfig().getDataBackupInterval();
			} catch (Exception e) {
				// Any failure reading the setting falls back to 3600.
				intervalDays = 3600;
			}

			try {
				timeStr = PropertiesUtils.getGlobalConfig().getDataBackupTime();
				if (exportTimer == null) {
					exportTimer = new Timer();
				}
				sleep(1000);

				// Once a task has run, the loop only re-reads settings and sleeps.
				if (isRunning)
					continue;
				exportTimer.schedule(new TimerTask() {
					public void run() {
						isRunning = true;
						Date timedate = DateUtils.getFormatHHmm(timeStr);
						Calendar c = Calendar.getInstance();
						int currentHour = c.get(Calendar.HOUR_OF_DAY);
						int currentMinute = c.get(Calendar.MINUTE);

						Calendar c1 = Calendar.getInstance();
						c1.setTime(timedate);
						int hour = c1.get(Calendar.HOUR_OF_DAY);
						int minute = c1.get(Calendar.MINUTE);

						try {
							// minutes until the configured time: none in that very minute
							Thread.sleep((hour * 60 + minute - currentHour * 60 - currentMinute + 24 * 60) % (24 * 60) * 60 * 1000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						SaveEvent.exportDatasForCSV();
					}
				}, 0, intervalDays * 24 * 60 * 60 * 1000L);
			} catch (Exception e1) {

			}
		}
		// Counts this thread as finished in the shared SystemEnv.stoped counter once the stop flag
		// is seen.
		SystemEnv.stoped++;
	}
}
