package cn.com.sellato.web.action;

import cn.com.selberel.util.DateUtils;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONObject;

public class ControlAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	private List<PowerPlan> powerPlans;
	private List<TestPlan> testPlans;

	private void initRealTimeCtrl() throws RemoteException {
		initActionLocale();
		String portName = this.getParameter("portName");
		monitorData = monitor.getMonitorData(portName);
	}

	public String initRealTimeCtrlP00() throws RemoteException {
		initRealTimeCtrl();
		return "success";
	}

	public String initRealTimeCtrlP08() throws RemoteException {
		initRealTimeCtrl();
		return "success";
	}

	public String initRealTimeCtrlP09() throws RemoteException {
		initRealTimeCtrl();
		return "success";
	}

	public String initRealTimeCtrlP10() throws RemoteException {
		initRealTimeCtrl();
		return "success";
	}

	public String initRealTimeCtrlP31() throws RemoteException {
		initRealTimeCtrl();
		return "success";
	}

	public String initRealTimeCtrlP33() throws RemoteException {
		initRealTimeCtrl();
		return "success";
	}

	public String initRealTimeCtrlP35() throws RemoteException {
		initRealTimeCtrl();
		return "success";
	}
	public String initRealTimeCtrlP40() throws RemoteException {
		initRealTimeCtrl();
		return "success";
	}
	
	public String initRealTimeCtrlP71() throws RemoteException{
		initRealTimeCtrl();
		return "success";
	}
		
	public String initRealTimeCtrlP98() throws RemoteException {
		initRealTimeCtrl();
		return "success";
	}
	public String initRealTimeCtrlPMV() throws RemoteException {
		initRealTimeCtrl();
		return "success";
	}
	public String initRealTimeCtrlTAURUS() throws RemoteException {
		initRealTimeCtrl();
		return "success";
	}
	public String initPowerPlan() {
		this.initActionLocale();
		powerPlans = control.getPowerPlans();
		return "success";
	}

	public String initPowerPlanList() {
		this.initActionLocale();
		powerPlans = control.getPowerPlans();
		return "success";
	}

	public String initBatteryTestPlan() throws RemoteException {
		this.initActionLocale();
		String portName = this.getParameter("portName");

		monitorData = monitor.getMonitorData(portName);

		testPlans = control.getTestPlans();
		return "success";
	}

	public String initBatteryTestPlanList() {
		this.initActionLocale();
		testPlans = control.getTestPlans();
		return "success";
	}

	public void realTimeCtrl() {
		String result = "falure";
		String portName = this.getParameter("portName");
		String type = this.getParameter("type");
		if (type.equals("buzzerON")) {
			result = control.onBuzzerCtrl(portName);
		} else if (type.equals("buzzerOFF")) {
			result = control.offBuzzerCtrl(portName);
		} else if (type.equals("powerCtrlON")) {
			result = control.onSwitchCtrl(portName);
		} else if (type.equals("powerCtrlOFF")) {
			result = control.offSwitchCtrl(portName);
		} else if (type.equals("secondsTestStart")) {
			result = control.tenSencondsBatteryTestCtrl(portName);
		} else if (type.equals("secondsTestCancel")) {
			result = control.cancelBatteryTestCtrl(portName);
		} else if (type.equals("deepTestStart")) {
			result = control.deepBatteryTestCtrl(portName);
		} else if (type.equals("deepTestCancel")) {
			result = control.cancelBatteryTestCtrl(portName);
		} else if (type.equals("minitusTestStart")) {
			String minute = this.getParameter("minute");
			result = control.munitesBatteryTestCtrl(portName, parseFloat(minute));
		} else if (type.equals("minitusTestCancel")) {
			result = control.cancelBatteryTestCtrl(portName);
		} else if (type.equals("outletON")) {
			String minute = this.getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.onOutletCtrl(portName, "1", delayMinute);
		} else if (type.equals("outletOFF")) {
			String minute = this.getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.offOutletCtrl(portName, "1", delayMinute);
		} else if (type.equals("turnToBypass")) {
			result = control.turnToBypass(portName);
		} else if (type.equals("rectifierInverterON")) {
			result = control.rectifierInverterCtrl(portName, 1);
		} else if (type.equals("rectifierInverterOFF")) {
			result = control.rectifierInverterCtrl(portName, 0);
		}else{
			// any other command type is passed through unchanged
			result = control.controlNew(portName, type, null);
		}

		response(result);
	}

	public void addPowerPlan() {
		String portName = this.getParameter("portName");
		String onDateStr = this.getParameter("onDate");
		String offDateStr = this.getParameter("offDate");
		String onTimeStr = this.getParameter("onTime");
		String offTimeStr = this.getParameter("offTime");
		String onWeekStr = this.getParameter("onWeek");
		String offWeekStr = this.getParameter("offWeek");
		String cycle = this.getParameter("cycle");

		Date onDate = parseDate_yyyy_MM_dd_plan1(onDateStr);
		Date offDate = parseDate_yyyy_MM_dd_plan1(offDateStr);
		Date onTime = DateUtils.parseDate(onTimeStr, "HH:mm");
		Date offTime = DateUtils.parseDate(offTimeStr, "HH:mm");
		int onWeek = parseInt(onWeekStr);
		int offWeek = parseInt(offWeekStr);

		PowerPlan plan = new PowerPlan();
		plan.setOnDate(onDate);
		plan.setOffDate(offDate);
		plan.setOnTime(onTime);
		plan.setOffTime(offTime);
		plan.setOnWeek(onWeek);
		plan.setOffWeek(offWeek);
		plan.setCycle(cycle);
		plan.setPorts(portName);

		plan = control.addPowerPlan(plan);

		if (plan == null) {
			response("error");
		} else {
			JSONObject obj = JSONObject.fromObject(plan);
			response(obj.toString());
		}
	}

	public void delPowerPlan() {
		String planId = this.getParameter("planId");
		int id = control.removePowerPlan(parseInt(planId));
		response(id + "");
	}

	public void addTestPlan() {
		String portName = this.getParameter("portName");
		String planDateStr = this.getParameter("planDate");
		String planWeekStr = this.getParameter("planWeek");
		String planMonthStr = this.getParameter("planMonth");
		String planTimeStr = this.getParameter("planTime");
		String operation = this.getParameter("operation");
		String delayMinuteStr = this.getParameter("delayMinute");
		String cycle = this.getParameter("cycle");

		Date planDate = parseDate_yyyy_MM_dd_plan1(planDateStr);
		int planWeek = parseInt(planWeekStr);
		int planMonth = parseInt(planMonthStr);
		Date planTime = DateUtils.parseDate(planTimeStr, "HH:mm");
		float delayMinute = parseFloat(delayMinuteStr);

		TestPlan plan = new TestPlan();
		plan.setPorts(portName);
		plan.setPlanDate(planDate);
		plan.setPlanWeek(planWeek);
		plan.setPlanMonth(planMonth);
		plan.setPlanTime(planTime);
		plan.setOperation(operation);
		plan.setDelayMinute(delayMinute);
		plan.setCycle(cycle);

		plan = control.addTestPlan(plan);
		if (plan == null) {
			response("error");
		} else {
			JSONObject obj = JSONObject.fromObject(plan);
			response(obj.toString());
		}
	}

	public void delTestPlan() {
		String planId = this.getParameter("planId");
		int id = control.removeTestPlan(parseInt(planId));
		response(id + "");
	}

	public List<PowerPlan> getPowerPlans() {
		return powerPlans;
	}

	public void setPowerPlans(List<PowerPlan> powerPlans) {
		this.powerPlans = powerPlans;
	}

	public List<TestPlan> getTestPlans() {
		return testPlans;
	}

	public void setTestPlans(List<TestPlan> testPlans) {
		this.testPlans = testPlans;
	}

}
