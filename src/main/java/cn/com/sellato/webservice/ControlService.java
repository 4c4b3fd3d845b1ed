/*
 * Gives the web layer UPS control commands (switch, bypass, buzzer, battery tests, outlets) and
 * scheduled power, test and wakeup plans by forwarding each call to the control RMI stub. Unlike a
 * plain pass-through, every method catches RemoteException, prints the stack trace and returns a
 * default. That default is "" for String results, null for beans and lists, 0 for int, false for
 * boolean, and nothing for the void method. Callers must therefore treat these defaults as
 * possible remote failures, since they look the same as a remote result equal to them.
 */
package cn.com.sellato.webservice;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.bean.WakeupPlan;
import cn.com.sellato.rmiInterface.ControlServiceInterface;
import cn.com.sellato.servlet.ContextUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class ControlService {

	/**
	 * Fetched once, when the field is initialized for each instance; every method uses this one
	 * stub.
	 */
	private ControlServiceInterface rmiControlService = ContextUtil.getControlRMI();
	
	/**
	 * turn on UPS switch
	 * @param portName
	 * @return
	 */
	public String onSwitchCtrl(String portName) {
		// Starting value "" is what the caller gets when the remote call throws.
		String result = "";
		try {
			result = this.rmiControlService.onSwitchCtrl(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * turn off UPS switch
	 * @param portName
	 * @return
	 */
	public String offSwitchCtrl(String portName) {
		String result = "";
		try {
			result = this.rmiControlService.offSwitchCtrl(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		return result;
	}
	
	/**
	 * on UPS bypass
	 * @param portName
	 * @return
	 */
	public String onBypassCtrl(String portName) {
		String result = "";
		try {
	        result = this.rmiControlService.onBypassCtrl(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
        return result;
	}
	
	/**
	 * off UPS bypass
	 * @param portName
	 * @return
	 */
	public String offBypassCtrl(String portName) {
		String result = "";
		try {
			result = this.rmiControlService.offBypassCtrl(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * turn on rectifier or inverter
	 * @param portName
	 * @param unit
	 * @return
	 */
	public String rectifierInverterCtrl(String portName, int unit) {
		String result = "";
		try {
			// unit is passed unchanged; which value means rectifier or inverter is decided
			// remotely.
			result = this.rmiControlService.rectifierInverterCtrl(portName, unit);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		return result;
	}
	
	/**
	 * cancel UPS shutdown action
	 * @param portName
	 * @return
	 */
	public String cancelSwitchCtrl(String portName) {
		String result = "";
		try {
			result = this.rmiControlService.cancelSwitchCtrl(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		return result;
	}
	
	/**
	 * turn on UPS buzzer
	 * @param portName
	 * @return
	 */
	public String onBuzzerCtrl(String portName) {
		String result = "";
		try {
			result = this.rmiControlService.onBuzzerCtrl(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
        return result;
	}
	
	/**
	 * turn off UPS buzzer
	 * @param portName
	 * @return
	 */
	public String offBuzzerCtrl(String portName) {
		String result = "";
		try {
			result = this.rmiControlService.offBuzzerCtrl(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 10 seconds battery test on
	 * @param portName
	 * @return
	 */
	public String tenSencondsBatteryTestCtrl(String portName) {
		String result = "";
		try {
			result = this.rmiControlService.tenSencondsBatteryTestCtrl(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
			
	    return result;
	}
	
	/**
	 * Has no result, so a remote failure is only printed and the caller gets no sign of it.
	 */
	public void checkBatteryTestResult(String portName) {
	    try {
			this.rmiControlService.checkBatteryTestResult(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  x minutes battery test on
	 * @param portName
	 * @param minute
	 * @return
	 */
	public String munitesBatteryTestCtrl(String portName, float minute) {
		String result = "";
		try {
			// minute is a float, so fractional minutes reach the remote side as they are.
			result = this.rmiControlService.munitesBatteryTestCtrl(portName, minute);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	    return result;
	}
	
	/**
	 * battery deep test on
	 * @param portName
	 * @return
	 */
	public String deepBatteryTestCtrl(String portName) {
		String result = "";
		try {
			result = this.rmiControlService.deepBatteryTestCtrl(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		return result;
	}
	
	/**
	 * cancel battery test
	 * @param portName
	 * @return
	 */
	public String cancelBatteryTestCtrl(String portName) {
		String result = "";
		try {
			result = this.rmiControlService.cancelBatteryTestCtrl(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		return result;
	}
	
	/**
	 * turn on outlet output
	 * @param portName
	 * @param group group of outlet
	 * @param delayMinute delay before execution, in minutes
	 * @return
	 */
	public String onOutletCtrl(String portName, String group, int delayMinute) {
		String result = "";
		try {
			// group and delayMinute go to the remote side as given; no range check is made here.
			result = this.rmiControlService.onOutletCtrl(portName, group, delayMinute);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		return result;
	}
	
	/**
	 * turn off outlet output
	 * @param portName
	 * @param group group of outlet
	 * @param delayMinute delay before execution, in minutes
	 * @return
	 */
	public String offOutletCtrl(String portName, String group, int delayMinute) {
		String result = "";
		try {
			result = this.rmiControlService.offOutletCtrl(portName, group, delayMinute);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		return result;
	}
	
	/**
	 * 
	 * @param plan PowerPlan.
	 * @return
	 */
	public PowerPlan addPowerPlan(PowerPlan plan)
	{
		// Stays null if the remote call throws, so callers must check for null before using the
		// returned plan.
		PowerPlan result = null;
		try {
			result = this.rmiControlService.addPowerPlan(plan);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		return result;
	}

	public int removePowerPlan(int planId) {
		// 0 is returned on failure and cannot be told apart from a remote result of 0.
		int result = 0;
		try {
			result = this.rmiControlService.removePowerPlan(planId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		return result;
	}

	public List<PowerPlan> getPowerPlans() {
		// On failure the caller gets null, not an empty list.
		List<PowerPlan> result = null;
		try {
			result = this.rmiControlService.getPowerPlans();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		return result;
	}
	
	/**
	 * 
	 * @param plan TestPlan.
	 * @return
	 */
	public TestPlan addTestPlan(TestPlan plan)
	{
		TestPlan result = null;
		try {
			result = this.rmiControlService.addTestPlan(plan);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		return result;
	}

	public int removeTestPlan(int planId) {
		int result = 0;
		try {
			result = this.rmiControlService.removeTestPlan(planId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		return result;
	}

	public List<TestPlan> getTestPlans() {
		List<TestPlan> result = null;
		try {
			result = this.rmiControlService.getTestPlans();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	
		return result;
	}

	public String turnToBypass(String portName) {
		String result = "";
		try { 
			// Same pattern: "" on RemoteException.
			result = this.rmiControlService.turnToBypass(portName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public String controlNew(String portName, String cmd, String value) {
		String result = "";
		try { 
			// The remote method is setParameter; cmd is sent as the parameter name and value as
			// its value.
			result = this.rmiControlService.setParameter(portName, cmd, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public ArrayList<ComputerConfig> getIPMacList() {
		// Declared as ArrayList to match the remote signature; null on failure.
		ArrayList<ComputerConfig> result = null;
		try {
			result = this.rmiControlService.getIPMacList();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public ArrayList<WakeupPlan> getWakeupPlans() {
		ArrayList<WakeupPlan> result = null;
		try {
			result = this.rmiControlService.getWakeupPlans();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @param ipMacs entries "ip###mac"
	 */
	public ArrayList<WakeupPlan> addWakeupPlan(ArrayList<String> ipMacs, WakeupPlan plan) {
		ArrayList<WakeupPlan> result = null;
		try {
			// The ip###mac entries and the plan go to the remote side unparsed; the returned list
			// is the remote answer, or null on failure.
			result = this.rmiControlService.addWakeupPlan(ipMacs, plan);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean removeWakeupPlan(int id) {
		// false on failure, the same as a remote refusal.
		boolean result = false;
		try {
			result = this.rmiControlService.removeWakeupPlan(id);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
}
