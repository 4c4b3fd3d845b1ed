package cn.com.sellato.work;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.bean.WakeupPlan;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.data.dao.PlanDao;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.rmiclass.ControlService;
import cn.com.sellato.utilities.WakeupUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The UPS plans (power, tests, wake-ups) of the monitor: once a minute, until the system stops, it
 * reads the plans (PlanDao, whose comment gives their form) and runs those due in that minute. A
 * power plan switches its UPS off at its off time and has the UPS switch itself on again at its on
 * time (the processor's off command with the minutes until then); a test plan starts its battery
 * test ("secondsTest", "minitusTest" for delayMinute minutes, "deepTest") as the control service
 * does; a wake-up plan wakes its computer (WakeupUtils).
 */
public class UpsScheduler extends Thread {
	private static final Logger logger = Logger.getLogger(UpsScheduler.class);

	private final PlanDao planDao = new PlanDao();

	/** The processor of a local port or of an SNMP card's address; null if none. */
	public static MonitorProcessor getProcesser(String portName) {
		MonitorProcessor processor = CommConnector.getInstance().getCommProcesser(portName);
		return processor != null ? processor : CommConnector.getInstance().getSNMPProcessers(portName);
	}

	public void run() {
		long lastMinute = 0;
		while (!SystemEnv.stopping) {
			try {
				long minute = System.currentTimeMillis() / 60000;
				if (minute != lastMinute) {
					lastMinute = minute;
					runPlans(new Date(minute * 60000));
				}
				sleep(1000);
			} catch (Exception e) {
				logger.error("plans: " + e.getMessage());
			}
		}
		SystemEnv.stoped++;
	}

	/** Runs the plans due in the minute that starts at now. */
	void runPlans(Date now) {
		Calendar c = Calendar.getInstance();
		c.setTime(now);
		for (PowerPlan plan : planDao.getPowerPlans()) {
			if (due(plan.getCycle(), plan.getOffDate(), plan.getOffWeek(), 0, plan.getOffTime(), c)) {
				int minutes = (int) ((nextOn(plan, c) - now.getTime()) / 60000);
				for (String port : ports(plan.getPorts(), plan.getDeviceId())) {
					MonitorProcessor processor = getProcesser(port);
					try {
						logger.info("power plan " + plan.getPlanId() + " " + port + ": "
								+ (processor == null ? "no UPS" : processor.offSwitchCtrlOntime(minutes)));
					} catch (Exception e) {
						logger.error("power plan " + plan.getPlanId() + " " + port + ": " + e.getMessage());
					}
				}
			}
		}
		ControlService control = new ControlService();
		for (TestPlan plan : planDao.getTestPlans()) {
			if (due(plan.getCycle(), plan.getPlanDate(), plan.getPlanWeek(), plan.getPlanMonth(), plan.getPlanTime(), c)) {
				for (String port : ports(plan.getPorts(), plan.getDeviceId())) {
					String result;
					if ("minitusTest".equals(plan.getOperation())) {
						result = control.munitesBatteryTestCtrl(port, plan.getDelayMinute());
					} else if ("deepTest".equals(plan.getOperation())) {
						result = control.deepBatteryTestCtrl(port);
					} else {
						result = control.tenSencondsBatteryTestCtrl(port);
					}
					logger.info("test plan " + plan.getPlanId() + " " + port + ": " + result);
				}
			}
		}
		for (WakeupPlan plan : planDao.getWakeupPlans()) {
			if (due(plan.getCycle(), plan.getPlanDate(), plan.getPlanWeek(), 0, plan.getPlanTime(), c)) {
				logger.info("wake-up plan " + plan.getF_recno() + ": " + plan.getIpAddress() + " " + plan.getMacAddress());
				WakeupUtils.wakeup(SystemEnv.getLocalHostAddress(), plan.getIpAddress(), plan.getMacAddress(), true);
			}
		}
	}

	/** Whether a plan of the cycle is due in the minute of now. */
	static boolean due(String cycle, Date date, int week, int month, Date time, Calendar now) {
		if (time == null || !sameMinute(time, now)) {
			return false;
		}
		if ("once".equals(cycle)) {
			Calendar d = Calendar.getInstance();
			d.setTime(date);
			return d.get(Calendar.YEAR) == now.get(Calendar.YEAR) && d.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
		}
		return "day".equals(cycle) || "week".equals(cycle) && week == now.get(Calendar.DAY_OF_WEEK)
				|| "month".equals(cycle) && month == now.get(Calendar.DAY_OF_MONTH);
	}

	private static boolean sameMinute(Date time, Calendar now) {
		Calendar t = Calendar.getInstance();
		t.setTime(time);
		return t.get(Calendar.HOUR_OF_DAY) == now.get(Calendar.HOUR_OF_DAY) && t.get(Calendar.MINUTE) == now.get(Calendar.MINUTE);
	}

	/** The time of the plan's next switch-on after now. */
	static long nextOn(PowerPlan plan, Calendar now) {
		Calendar on = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTime(plan.getOnTime());
		if ("once".equals(plan.getCycle())) {
			on.setTime(plan.getOnDate());
		} else {
			on.setTime(now.getTime());
		}
		on.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
		on.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
		on.set(Calendar.SECOND, 0);
		on.set(Calendar.MILLISECOND, 0);
		if ("week".equals(plan.getCycle())) {
			on.add(Calendar.DAY_OF_MONTH, (plan.getOnWeek() - on.get(Calendar.DAY_OF_WEEK) + 7) % 7);
		}
		while (!"once".equals(plan.getCycle()) && !on.after(now)) {
			on.add(Calendar.DAY_OF_MONTH, "week".equals(plan.getCycle()) ? 7 : 1);
		}
		return on.getTimeInMillis();
	}

	/** The ports of a plan: its own (","-separated), else the port of its device number. */
	private static List<String> ports(String ports, int deviceId) {
		List<String> list = new ArrayList<String>();
		if (ports != null && !ports.isEmpty()) {
			for (String port : ports.split(",")) {
				list.add(port);
			}
		} else {
			DeviceBean device = new DeviceDao().selectDeviceByNo(deviceId);
			if (device != null) {
				list.add(device.getPortName());
			}
		}
		return list;
	}
}
