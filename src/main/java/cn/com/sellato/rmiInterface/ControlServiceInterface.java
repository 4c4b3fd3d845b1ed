package cn.com.sellato.rmiInterface;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.PowerPlan;
import cn.com.sellato.data.bean.TestPlan;
import cn.com.sellato.data.bean.WakeupPlan;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Remote contract for switching devices, running battery tests and keeping power, test and wake-up
 * plans. As with every Remote interface, each call can fail with RemoteException, and the client
 * and server must share this exact version of it. The plan removal methods take an int, while the
 * switching and test calls take a String hostId. getPowerPlans, getTestPlans, getWakeupPlans and
 * getIPMacList declare ArrayList as their return type, so narrowing any of them to List changes
 * the remote signature. Through a stub, each returned list and each PowerPlan, TestPlan or
 * WakeupPlan passed in arrives as a serialized copy. Editing a returned list on the client
 * therefore leaves the server's plans unchanged, and the returned plan object is a new instance
 * rather than the one passed in.
 */
public interface ControlServiceInterface extends Remote {
	/**
	 * Open Device
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String onSwitchCtrl(String hostId) throws RemoteException;

	/**
	 * Close device
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String offSwitchCtrl(String hostId) throws RemoteException;

	/**
	 * on rectifier or on stopping
	 * 
	 * @param hostId
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String rectifierInverterCtrl(String hostId, int value) throws RemoteException;

	/**
	 * cancel switch control
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String cancelSwitchCtrl(String hostId) throws RemoteException;

	/**
	 * Open buzzer switch
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String onBuzzerCtrl(String hostId) throws RemoteException;

	/**
	 * Close buzzer switch
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String offBuzzerCtrl(String hostId) throws RemoteException;

	/**
	 * Turn on the ten seconds battery test
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String tenSencondsBatteryTestCtrl(String hostId) throws RemoteException;

	/**
	 * check the result of battery test
	 * 
	 * @param hostId
	 * @throws RemoteException
	 */
	public void checkBatteryTestResult(String hostId) throws RemoteException;

	/**
	 * Turn on the battery test in different minutes
	 * 
	 * @param hostId
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String munitesBatteryTestCtrl(String hostId, float value) throws RemoteException;

	/**
	 * Turn battery deep battery test on
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String deepBatteryTestCtrl(String hostId) throws RemoteException;

	/**
	 * Turn battery test off
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String cancelBatteryTestCtrl(String hostId) throws RemoteException;

	/**
	 * turn to bypass,playing
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String turnToBypass(String hostId) throws RemoteException;

	/**
	 * open the socket
	 * 
	 * @param hostId
	 * @param outType
	 * @param areaNum
	 * @return
	 * @throws RemoteException
	 */
	public String onOutletCtrl(String hostId, String outType, int areaNum) throws RemoteException;

	/**
	 * close the socket
	 * 
	 * @param hostId
	 * @param outType
	 * @param areaNum
	 * @return
	 * @throws RemoteException
	 */
	public String offOutletCtrl(String hostId, String outType, int areaNum) throws RemoteException;

	/**
	 * add power plan
	 * 
	 * @param power
	 * @return
	 * @throws RemoteException
	 */
	public PowerPlan addPowerPlan(PowerPlan power) throws RemoteException;

	/**
	 * remove power plan
	 * 
	 * @param planId
	 * @return
	 * @throws RemoteException
	 */
	public int removePowerPlan(int planId) throws RemoteException;

	/**
	 * get all power plan
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<PowerPlan> getPowerPlans() throws RemoteException;

	/**
	 * add test plan
	 * 
	 * @param test
	 * @return
	 * @throws RemoteException
	 */
	public TestPlan addTestPlan(TestPlan test) throws RemoteException;

	/**
	 * remove test plan
	 * 
	 * @param planId
	 * @return
	 * @throws RemoteException
	 */
	public int removeTestPlan(int planId) throws RemoteException;

	/**
	 * get all test plan
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<TestPlan> getTestPlans() throws RemoteException;

	/**
	 * add wake up plan
	 * 
	 * @param macs
	 * @param plan
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<WakeupPlan> addWakeupPlan(ArrayList<String> macs, WakeupPlan plan) throws RemoteException;

	/**
	 * remove wake up plan
	 * 
	 * @param planId
	 * @return
	 * @throws RemoteException
	 */
	public boolean removeWakeupPlan(int planId) throws RemoteException;

	/**
	 * get all wake up plan
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<WakeupPlan> getWakeupPlans() throws RemoteException;

	/**
	 * get ip and mac addrss
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<ComputerConfig> getIPMacList() throws RemoteException;

	/**
	 * set parameter
	 * 
	 * @param type
	 * @param name
	 * @param value
	 * @return
	 * @throws RemoteException
	 */
	public String setParameter(String type, String name, String value) throws RemoteException;

	/**
	 * turn the bypass function of the UPS on
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String onBypassCtrl(String hostId) throws RemoteException;

	/**
	 * turn the bypass function of the UPS off
	 * 
	 * @param hostId
	 * @return
	 * @throws RemoteException
	 */
	public String offBypassCtrl(String hostId) throws RemoteException;
}
