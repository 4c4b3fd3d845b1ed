/*
 * Serves scheduling requests for three plan kinds: power plans, automatic test plans and wake-up
 * plans, selected by comparing the planType request parameter with three constant strings.
 * initSchedule loads the lookup data a page needs and returns a result name; getSchedule writes
 * the chosen list as a JSON array; addSchedule builds a plan bean from request parameters and
 * answers with the new id or "false"; delSchedule removes by id and echoes the outcome. In
 * getSchedule, addSchedule and delSchedule, any planType other than the first two takes the
 * wake-up branch. Add and delete write nothing when LoginAction.isLogin() is false.
 */
package cn.com.sellato.web.action;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.DeviceComboBox;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.bean.WakeupPlan;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;

public class ScheduleAction extends BaseAction {
	private static final long serialVersionUID = 1L;
	/**
	 * Results of the last request, kept in fields so the view or the JSON serializer can read them
	 * after the action method returns.
	 */
	private List<PowerPlan> powerPlans;
	private List<TestPlan> testPlans;
	private ArrayList<WakeupPlan> wakeupPlans;
	private ArrayList<DeviceComboBox> devices;
	private ArrayList<ComputerConfig> ComputerCpts;
	/**
	 * These values are both the planType values compared against and the result names initSchedule
	 * returns.
	 */
	private static final String PowerPlan = "PowerPlan";
	private static final String AutoTestPlan = "AutoTestPlan";
	private static final String wakeupPlan = "wakeupPlan";

	/**
	 * The power and test branches both load the device combo-box list, while the wake-up branch
	 * loads the IP/MAC list of computers instead.
	 */
	public String initSchedule() throws RemoteException {
		initActionLocale();
		String planType = getParameter("planType");
		if (planType.equals(PowerPlan)) {
			devices = system.selectDeviceComboBox();
			return PowerPlan;
		}
		if (planType.equals(AutoTestPlan)) {
			devices = system.selectDeviceComboBox();
			return AutoTestPlan;
		}
		if (planType.equals(wakeupPlan)) {
			ComputerCpts = control.getIPMacList();
			return wakeupPlan;
		}
		// Reached for any planType other than the three constants.
		return "Schedule";

	}

	/**
	 * Any exception is printed and nothing is written, so the client gets an empty response rather
	 * than an error text.
	 */
	public void getSchedule() throws RemoteException {

		try {
			String planType = getParameter("planType");
			JSONArray json;
			if (planType.equals(PowerPlan)) {
				powerPlans = control.getPowerPlans();
				json = JSONArray.fromObject(powerPlans);
			} else if (planType.equals(AutoTestPlan)) {
				testPlans = control.getTestPlans();
				json = JSONArray.fromObject(testPlans);
			} else {
				// Boolean.parseBoolean is true only for "true" in any letter case, so an absent or
				// other value lists wake-up plans rather than computers.
				String getIP = getParameter("getIP");
				if (Boolean.parseBoolean(getIP)) {
					ComputerCpts = control.getIPMacList();
					json = JSONArray.fromObject(ComputerCpts);
				} else {
					wakeupPlans = control.getWakeupPlans();
					json = JSONArray.fromObject(wakeupPlans);
				}
			}

			response(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each branch parses its own parameters, and a malformed number throws NumberFormatException,
	 * which the catch below prints without writing any response.
	 */
	public void addSchedule() throws RemoteException {
		if (!LoginAction.isLogin())
			return;
		String planType = getParameter("planType");
		try {
			if (planType.equals(PowerPlan)) {
				String cycle = getParameter("cycle");
				// Dates and times arrive as epoch milliseconds, for example "0" becomes
				// 1970-01-01T00:00:00 UTC.
				Date onDate = new Date(Long.parseLong(getParameter("onDate")));
				Date offDate = new Date(Long.parseLong(getParameter("offDate")));
				int onWeek = Integer
						.parseInt(getParameter("onWeek"));
				int offWeek = Integer.parseInt(getParameter("offWeek"));
				Date offTime = new Date(
						Long.parseLong(getParameter("offTime")));
				Date onTime = new Date(Long.parseLong(getParameter("onTime")));
				int deviceId = Integer.parseInt(getParameter("deviceId"));
				boolean dialogMethod = Boolean.parseBoolean(getParameter("dialogMethod"));
				int beforeTime = Integer.parseInt(getParameter("beforeTime"));
				int intervalTime = Integer.parseInt(getParameter("intervalTime"));
				PowerPlan plan = new PowerPlan();
				plan.setCycle(cycle);
				plan.setOnDate(onDate);
				plan.setOffDate(offDate);
				plan.setOffTime(offTime);
				plan.setOnTime(onTime);
				plan.setOffWeek(offWeek);
				plan.setOnWeek(onWeek);
				plan.setDeviceId(deviceId);
				plan.setDialogMethod(dialogMethod);
				plan.setIntervalTime(intervalTime);
				plan.setBeforeTime(beforeTime);
				PowerPlan result = control.addPowerPlan(plan);
				// A positive id counts as success; a null result or an id of zero or below both
				// answer "false".
				if (result != null && result.getPlanId() > 0) {
					response(result.getPlanId() + "");
				} else {
					response("false");
				}
			} else if (planType.equals(AutoTestPlan)) {
				TestPlan plan = new TestPlan();
				String cycle = getParameter("cycle");
				int deviceId = Integer.parseInt(getParameter("deviceId"));
				String operation = getParameter("operation");
				Date planDate = new Date(Long.parseLong(getParameter("planDate")));
				Date planTime = new Date(Long.parseLong(getParameter("planTime")));
				int planWeek = Integer.parseInt(getParameter("planWeek"));
				int planMonth = Integer.parseInt(getParameter("planMonth"));
				float delayMinute = Float.parseFloat(getParameter("delayMinute"));
				plan.setCycle(cycle);
				plan.setDeviceId(deviceId);
				plan.setOperation(operation);
				plan.setPlanDate(planDate);
				plan.setPlanTime(planTime);
				plan.setPlanWeek(planWeek);
				plan.setPlanMonth(planMonth);
				plan.setDelayMinute(delayMinute);
				TestPlan result = control.addTestPlan(plan);
				if (result != null && result.getPlanId() > 0) {
					response(result.getPlanId() + "");
				} else {
					response("false");
				}
			} else {
				String cycle = getParameter("cycle");
				/**
				 * ip格式是由IP和MAC合并而成。
				 */
				String ipAddress = getParameter("ipAddress");
				String macAddress = getParameter("macAddress");
				Date planDate = new Date(Long.parseLong(getParameter("planDate")));
				Date planTime = new Date(Long.parseLong(getParameter("planTime")));
				int planWeek = Integer.parseInt(getParameter("planWeek"));
				ArrayList<String> ipMacs = new ArrayList<String>();
				// One entry is built by joining the two parameters with "###", so IP a and MAC m
				// become "a###m".
				ipMacs.add(ipAddress+"###"+macAddress);
				WakeupPlan plan = new WakeupPlan();
				plan.setCycle(cycle);
				plan.setPlanDate(planDate);
				plan.setPlanTime(planTime);
				plan.setPlanWeek(planWeek);
				ArrayList<WakeupPlan> res = control.addWakeupPlan(ipMacs,plan);
				// Only the first returned plan is checked; an empty list throws
				// IndexOutOfBoundsException, which the catch below prints.
				if (res.get(0).getF_recno() > 0) {
					response(res.get(0).getF_recno() + "");
				} else {
					response("false");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wake-up plans are removed by the f_recno parameter, the other kinds by delplanId; the
	 * response is the returned count or boolean as text.
	 */
	public void delSchedule() throws RemoteException {
		if (!LoginAction.isLogin())
			return;
		String planType = getParameter("planType");
		try {
			if (planType.equals(PowerPlan)) {
				int planId = Integer.parseInt(getParameter("delplanId"));
				int res = control.removePowerPlan(planId);
				response(res + "");
			} else if (planType.equals(AutoTestPlan)) {
				int planId = Integer.parseInt(getParameter("delplanId"));
				int res = control.removeTestPlan(planId);
				response(res + "");
			} else {
				int f_recno = Integer.parseInt(getParameter("f_recno"));
				boolean res = control.removeWakeupPlan(f_recno);
				response(res + "");
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ArrayList<DeviceComboBox> getDevices() {
		return devices;
	}

	@Override
	public void setDevices(ArrayList<DeviceComboBox> devices) {
		this.devices = devices;
	}

	public ArrayList<ComputerConfig> getComputerCpts() {
		return ComputerCpts;
	}

	public void setComputerCpts(ArrayList<ComputerConfig> computerCpts) {
		ComputerCpts = computerCpts;
	}
}
