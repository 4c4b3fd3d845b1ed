package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.MonitorProcessor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The battery warnings of the purchase records: once a minute, for every UPS whose record asks for
 * them (BuyInfo.usePrompt), event 4009 (the battery is due for replacement) once its lifetime in
 * months has passed since the battery was bought, and event 4010 once its warranty in years has.
 * A lifetime or warranty of 0 is not set. An event stays raised for the UPS until the record no
 * longer gives it.
 */
public class BatteryWarnHandler extends Thread {
	private static final Logger logger = Logger.getLogger(BatteryWarnHandler.class);

	public void run() {
		while (!SystemEnv.stopping) {
			List<MonitorProcessor> processors = new ArrayList<MonitorProcessor>(CommConnector.getInstance().getProcessers());
			processors.addAll(CommConnector.getInstance().getSNMPProcessers());
			for (MonitorProcessor processor : processors) {
				try {
					check(processor, new Date());
				} catch (RuntimeException e) {
					logger.error("battery warning of " + processor.getDeviceName() + ": " + e.getMessage());
				}
			}
			for (int i = 0; i < 60 && !SystemEnv.stopping; i++) {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		SystemEnv.stoped++;
	}

	static void check(MonitorProcessor processor, Date today) {
		BuyInfo info = processor.getBuyInfo();
		if (info == null) {
			return;
		}
		warn(processor, "4009", info.isUsePrompt() && passed(info.getBatteryBuyDate(), Calendar.MONTH, info.getBatteryLifetime(), today));
		warn(processor, "4010", info.isUsePrompt() && passed(info.getBatteryBuyDate(), Calendar.YEAR, info.getBatteryWarranty(), today));
	}

	/** Whether amount units of field after date are past at today; never for an amount of 0. */
	private static boolean passed(Date date, int field, int amount, Date today) {
		if (date == null || amount <= 0) {
			return false;
		}
		Calendar end = Calendar.getInstance();
		end.setTime(date);
		end.add(field, amount);
		return !end.getTime().after(today);
	}

	private static void warn(MonitorProcessor processor, String eventCode, boolean raised) {
		if (raised) {
			EventsHandler.handleEvent(processor.getDeviceName(), eventCode, processor.getProtocol().getProtocolID(),
					processor.getDeviceId(), true);
		} else {
			EventsHandler.removeEvent(processor.getDeviceName(), eventCode);
		}
	}
}
