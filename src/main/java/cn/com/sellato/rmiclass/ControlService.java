package cn.com.sellato.rmiclass;

import static cn.com.sellato.monitor.AbstractMonitorProcessor.ERROR;
import static cn.com.sellato.monitor.AbstractMonitorProcessor.FAILURE;
import static cn.com.sellato.monitor.AbstractMonitorProcessor.SUCCESS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.BeanUtils;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.bean.WakeupPlan;
import cn.com.sellato.data.dao.ComputerDao;
import cn.com.sellato.data.dao.PlanDao;
import cn.com.sellato.exception.UnsupportException;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.monitor.processor.P39Processor;
import cn.com.sellato.rmiInterface.ControlServiceInterface;
import cn.com.sellato.work.BatteryTestEndHandler;

/**
 * The "control" RMI service: controls sent to the UPS of a port (serial/USB/Modbus port name or
 * SNMP card address) through its processor, and the power, battery-test and wake-up plans. A
 * control answers "success" when the UPS acknowledges it, "failure" when it refuses, when no UPS is
 * on that port or when its processor has no command for it, and "error" when the UPS cannot be
 * reached. The desktop panel also uses it in-process.
 */
public class ControlService implements ControlServiceInterface {

	private static final String ACK = "(ACK";

	/** Runs the outlet controls given a delay. */
	private static final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "outlet-control");
		t.setDaemon(true);
		return t;
	});

	private final PlanDao plans = new PlanDao();

	/** A control of a processor, answering the device's reply. */
	private interface Control {
		String send(MonitorProcessor p) throws IOException, UnsupportException;
	}

	private static MonitorProcessor processor(String hostId) {
		MonitorProcessor p = CommConnector.getInstance().getCommProcesser(hostId);
		return p != null ? p : CommConnector.getInstance().getSNMPProcessers(hostId);
	}

	private static String control(String hostId, Control control) {
		MonitorProcessor p = processor(hostId);
		if (p == null) {
			return FAILURE;
		}
		try {
			return ACK.equalsIgnoreCase(control.send(p)) ? SUCCESS : FAILURE;
		} catch (IOException e) {
			e.printStackTrace();
			return ERROR;
		} catch (UnsupportException e) {
			return FAILURE;
		}
	}

	/** A battery test: once the UPS has started it, its end is reported. */
	private static String batteryTest(String hostId, Control test) {
		String result = control(hostId, test);
		if (SUCCESS.equals(result)) {
			BatteryTestEndHandler.putBatteryTestEvent(hostId);
		}
		return result;
	}

	public String onSwitchCtrl(String hostId) {
		return control(hostId, p -> p.onSwitchCtrlOntime());
	}

	public String offSwitchCtrl(String hostId) {
		return control(hostId, p -> p.offSwitchCtrlOntime());
	}

	public String rectifierInverterCtrl(String hostId, int value) {
		return control(hostId, p -> p.rectifierInverterCtrl(value));
	}

	public String cancelSwitchCtrl(String hostId) {
		return control(hostId, p -> p.cancelSwitchCtrl());
	}

	public String onBuzzerCtrl(String hostId) {
		return control(hostId, p -> p.onBuzzerCtrl());
	}

	public String offBuzzerCtrl(String hostId) {
		return control(hostId, p -> p.offBuzzerCtrl());
	}

	public String tenSencondsBatteryTestCtrl(String hostId) {
		return batteryTest(hostId, p -> p.tenSencondsBatteryTestCtrl());
	}

	public void checkBatteryTestResult(String hostId) {
		MonitorProcessor p = processor(hostId);
		if (p != null) {
			BatteryTestEndHandler.endEvent(hostId, p.getProtocol().getProtocolID());
		}
	}

	public String munitesBatteryTestCtrl(String hostId, float value) {
		return batteryTest(hostId, p -> p.munitesBatteryTestCtrl(value));
	}

	public String deepBatteryTestCtrl(String hostId) {
		return batteryTest(hostId, p -> p.deepBatteryTestCtrl());
	}

	public String cancelBatteryTestCtrl(String hostId) {
		String result = control(hostId, p -> p.cancelBatteryTest());
		if (SUCCESS.equals(result)) {
			BatteryTestEndHandler.clearTest();
		}
		return result;
	}

	/** Only P39 has a command for it. */
	public String turnToBypass(String hostId) {
		return control(hostId, p -> p instanceof P39Processor ? ((P39Processor) p).turnToBypass() : null);
	}

	/** No processor has a command to switch the bypass function. */
	public String onBypassCtrl(String hostId) {
		return FAILURE;
	}

	public String offBypassCtrl(String hostId) {
		return FAILURE;
	}

	/** Switches outlet group outType on, after areaNum minutes when that is more than 0. */
	public String onOutletCtrl(String hostId, String outType, int areaNum) {
		return outlet(hostId, areaNum, p -> p.onOutletCtrl(outType));
	}

	public String offOutletCtrl(String hostId, String outType, int areaNum) {
		return outlet(hostId, areaNum, p -> p.offOutletCtrl(outType));
	}

	private String outlet(String hostId, int delayMinute, Control control) {
		if (delayMinute <= 0 || processor(hostId) == null) {
			return control(hostId, control);
		}
		later.schedule(() -> control(hostId, control), delayMinute, TimeUnit.MINUTES);
		return SUCCESS;
	}

	/** Sends the protocol command name followed by value to the UPS of port type. */
	public String setParameter(String type, String name, String value) {
		return control(type, p -> p.excuteCommand(name + (value == null ? "" : value), true));
	}

	/** The plan with its number, or null when it is not stored. */
	public PowerPlan addPowerPlan(PowerPlan power) {
		try {
			return plans.addPowerPlan(power);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return null;
		}
	}

	public int removePowerPlan(int hostId) {
		return plans.removePowerPlan(hostId);
	}

	public ArrayList<PowerPlan> getPowerPlans() {
		return plans.getPowerPlans();
	}

	public TestPlan addTestPlan(TestPlan test) {
		try {
			return plans.addTestPlan(test);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return null;
		}
	}

	public int removeTestPlan(int hostId) {
		return plans.removeTestPlan(hostId);
	}

	public ArrayList<TestPlan> getTestPlans() {
		return plans.getTestPlans();
	}

	/** One plan per computer, each given as "ip###mac". */
	public ArrayList<WakeupPlan> addWakeupPlan(ArrayList<String> macs, WakeupPlan plan) {
		ArrayList<WakeupPlan> added = new ArrayList<WakeupPlan>();
		for (String ipMac : macs) {
			String[] address = ipMac.split("###", 2);
			WakeupPlan one = new WakeupPlan();
			BeanUtils.copyProperties(plan, one);
			added.add(plans.addWakeupPlan(address[0], address[1], one));
		}
		return added;
	}

	public boolean removeWakeupPlan(int hostId) {
		return plans.removeWakeupPlan(hostId);
	}

	public ArrayList<WakeupPlan> getWakeupPlans() {
		return plans.getWakeupPlans();
	}

	public ArrayList<ComputerConfig> getIPMacList() {
		return new ArrayList<ComputerConfig>(new ComputerDao().selectAllComputer());
	}
}
