package cn.com.sellato.web.action;

import cn.com.selberel.util.DateUtils;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;

import com.opensymphony.xwork2.ActionContext;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public class ControlAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	private List<PowerPlan> powerPlans;
	private List<TestPlan> testPlans;

	private void initRealTimeCtrl() throws RemoteException {

		initActionLocale();

		String portName = getParameter("portName");

		monitorData = monitor.getMonitorData(portName);
	}

	public String initRealTimeCtrlP00() throws RemoteException {

		initRealTimeCtrl();

		return "success";
	}

	public String initRealTimeCtrlP02() throws RemoteException {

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

	public String initRealTimeCtrlP44() throws RemoteException {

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
	public String initRealTimeCtrlP71() throws RemoteException {
		
		initRealTimeCtrl();
		
		return "success";
	}
	public String initRealTimeCtrlP74() throws RemoteException {
		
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
	
	public String initRealTimeCtrlPMVJ() throws RemoteException {

		initRealTimeCtrl();

		return "success";
	}
	
	// 自定义协议
	public String initRealTimeCtrlTAURUS() throws RemoteException {

		initRealTimeCtrl();

		return "success";
	}
	/*******************************************/
	/************************ 电源计划 *************************/
	/*******************************************/

	public String initPowerPlan() {

		initActionLocale();

		return "success";
	}

	public String initPowerPlanList() {

		initActionLocale();

		powerPlans = control.getPowerPlans();

		return "success";
	}

	/*******************************************/
	/************************ 电池测试计划 *************************/
	/*******************************************/

	public String initBatteryTestPlan() throws RemoteException {
		initActionLocale();

		String portName = getParameter("portName");
		monitorData = monitor.getMonitorData(portName);
		return "success";
	}

	public String initBatteryTestPlanList() {

		initActionLocale();

		testPlans = control.getTestPlans();

		return "success";
	}

	/*******************************************/
	/************************ 实际用 *************************/
	/*******************************************/

	// 实时控制
	public void realTimeCtrl() throws RemoteException {

		ActionContext ac = ActionContext.getContext();

		// 判断有没有登陆
		String res = vidaLogin(ac);

		if (res.equals("failure")) {
			response("nologin");
			return;
		}

		String result = "falure";
		String portName = getParameter("portName");
		String type = getParameter("type");

		if (type.equals("buzzerON")) {
			result = control.onBuzzerCtrl(portName);
		} else if (type.equals("buzzerOFF")) {
			result = control.offBuzzerCtrl(portName);
		} else if (type.equals("powerCtrlON")) {
			result = control.onSwitchCtrl(portName);
		} else if (type.equals("powerCtrlOFF")) {
			result = control.offSwitchCtrl(portName);
		} else if (type.equals("bypassON")) {
			result = control.onBypassCtrl(portName);
		} else if (type.equals("bypassOFF")) {
			result = control.offBypassCtrl(portName);
		} else if (type.equals("secondsTestStart")) {
			result = control.tenSencondsBatteryTestCtrl(portName);
		} else if (type.equals("secondsTestCancel")) {
			result = control.cancelBatteryTestCtrl(portName);
		} else if (type.equals("deepTestStart")) {
			result = control.deepBatteryTestCtrl(portName);
		} else if (type.equals("deepTestCancel")) {
			result = control.cancelBatteryTestCtrl(portName);
		} else if (type.equals("minitusTestStart")) {
			
			String minute = getParameter("minute");
			float floatMinute = parseFloat(minute);
			
			result = control.munitesBatteryTestCtrl(portName, floatMinute);
		} else if (type.equals("minitusTestCancel")) {
			result = control.cancelBatteryTestCtrl(portName);
		} else if (type.equals("outletON")) {
			
			String minute = getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.onOutletCtrl(portName, "1", delayMinute);
		} else if (type.equals("outletOFF")) {
			
			String minute = getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.offOutletCtrl(portName, "1", delayMinute);
		} else if (type.equals("outletON2")) {
			
			String minute = getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.onOutletCtrl(portName, "2", delayMinute);
		} else if (type.equals("outletOFF2")) {
			
			String minute = getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.offOutletCtrl(portName, "2", delayMinute);
		} else if (type.equals("outletON3")) {
			
			String minute = getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.onOutletCtrl(portName, "3", delayMinute);
		} else if (type.equals("outletOFF3")) {
			
			String minute = getParameter("minute");
			int delayMinute = parseInt(minute);
			result = control.offOutletCtrl(portName, "3", delayMinute);
		} else if (type.equals("turnToBypass")) {
			
			result = control.turnToBypass(portName);
		} else if (type.equals("rectifierInverterON")) {
			
			result = control.rectifierInverterCtrl(portName, 1);
		} else if (type.equals("rectifierInverterOFF")) {
			
			result = control.rectifierInverterCtrl(portName, 0);
		}
		
		
		//自定义协议通用命令
	else {
			result = control.controlNew(portName, type,null);
		}
		

		response(result);
	}

	public void addPowerPlan() throws RemoteException {

		ActionContext ac = ActionContext.getContext();

		// 判断有没有登陆
		String res = vidaLogin(ac);

		if (res.equals("failure")) {
			response("nologin");
			return;
		}

		String portName = getParameter("portName");

		// 日期相关提前加载
		String onDateStr = getParameter("onDate");
		String offDateStr = getParameter("offDate");

		String onTimeStr = getParameter("onTime");
		String offTimeStr = getParameter("offTime");

		String onWeekStr = getParameter("onWeek");
		String offWeekStr = getParameter("offWeek");

		String cycle = getParameter("cycle");

		Date onDate = parseDate_yyyy_MM_dd_plan1(onDateStr);
		
		Date offDate = parseDate_yyyy_MM_dd_plan1(offDateStr);

		Date onTime = DateUtils.parseDate(onTimeStr, "HH:mm");
		Date offTime = DateUtils.parseDate(offTimeStr, "HH:mm");

		int onWeek = parseInt(onWeekStr);
		int offWeek = parseInt(offWeekStr);

		PowerPlan powerPlan = new PowerPlan();

		powerPlan.setOnDate(onDate);
		powerPlan.setOffDate(offDate);
		powerPlan.setOnTime(onTime);
		powerPlan.setOffTime(offTime);
		powerPlan.setOnWeek(onWeek);
		powerPlan.setOffWeek(offWeek);
		powerPlan.setCycle(cycle);

		powerPlan.setPorts(portName);

		powerPlan = control.addPowerPlan(powerPlan);

		if (powerPlan == null) {
			response("error");
		} else {
			response("success");
		}
	}

	public void delPowerPlan() throws RemoteException {

		ActionContext ac = ActionContext.getContext();

		// 判断有没有登陆
		String res = vidaLogin(ac);

		if (res.equals("failure")) {
			response("nologin");
			return;
		}

		String planId = getParameter("planId");

		int id = control.removePowerPlan(parseInt(planId));
		
		String json=id+"";
		response(json);
	}

	// 测试计划
	public void addTestPlan() {

		ActionContext ac = ActionContext.getContext();

		// 判断有没有登陆
		try {
			String res = vidaLogin(ac);

			if (res.equals("failure")) {
				response("nologin");
				return;
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
			response("error");
			return;
		}

		try {

			String portName = getParameter("portName");

			String planDateStr = getParameter("planDate");
			
			String planWeekStr = getParameter("planWeek");
			String planMonthStr = getParameter("planMonth");

			String planTimeStr = getParameter("planTime");

			String operation = getParameter("operation");

			String delayMinuteStr = getParameter("delayMinute");

			String cycle = getParameter("cycle");

			Date planDate = parseDate_yyyy_MM_dd_plan1(planDateStr);

			int planWeek = parseInt(planWeekStr);
			int planMonth = parseInt(planMonthStr);
			
			Date planTime = DateUtils.parseDate(planTimeStr, "HH:mm");

			float delayMinute = parseFloat(delayMinuteStr);

			TestPlan testPlan = new TestPlan();

			testPlan.setPorts(portName);
			testPlan.setPlanDate(planDate);
			testPlan.setPlanWeek(planWeek);
			testPlan.setPlanMonth(planMonth);
			testPlan.setPlanTime(planTime);
			testPlan.setOperation(operation);
			testPlan.setDelayMinute(delayMinute);
			testPlan.setCycle(cycle);

			testPlan = control.addTestPlan(testPlan);

			if (testPlan == null) {
				response("error");
			} else {
				response("success");
			}

		} catch (Exception e) {
			response("error");
		}
	}

	public void delTestPlan() throws RemoteException {

		ActionContext ac = ActionContext.getContext();

		// 判断有没有登陆
		String res = vidaLogin(ac);

		if (res.equals("failure")) {
			response("nologin");
			return;
		}

		String planId = getParameter("planId");

		int id = control.removeTestPlan(parseInt(planId));
		
		String json=id+"";
		response(json);
		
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
