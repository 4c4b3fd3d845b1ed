/*
 * Gives the web layer UPS configuration reads and writes, plus purchase records, by passing every
 * call straight to the config RMI stub. Each method forwards its arguments unchanged and returns
 * the remote result as it is. No input is checked here. A RemoteException is never caught and goes
 * up to the caller. Most calls are keyed by portName, which selects the UPS the remote side acts
 * on.
 */
package cn.com.sellato.webservice;

import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.ChargePerameterSet;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.LineVoltage;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.rmiInterface.ConfigServiceInterface;
import cn.com.sellato.servlet.ContextUtil;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

/**
 * Web-side client of the "config" RMI service: UPS parameters and purchase records.
 */
public class ConfigService {

	/**
	 * The stub is fetched once, when the field is initialized for each instance, and every method
	 * uses it; if ContextUtil supplies null, every call throws NullPointerException.
	 */
	private ConfigServiceInterface rmi = ContextUtil.getConfigRMI();

	/**
	 * The returned string is whatever the remote side reports; no local meaning is given to it.
	 */
	public String setDefault(String portName) throws RemoteException {
		return rmi.setDefault(portName);
	}

	/**
	 * The get methods up to getBatLow each return the remote bean for the given port without
	 * change.
	 */
	public Capability getCapability(String portName) throws RemoteException {
		return rmi.getCapability(portName);
	}

	public Bypass getBypass(String portName) throws RemoteException {
		return rmi.getBypass(portName);
	}

	public ChargePerameterSet getChargePerameterSet(String portName) throws RemoteException {
		return rmi.getChargePerameterSet(portName);
	}

	public ParameterSettings getParameterSettings(String portName) throws RemoteException {
		return rmi.getParameterSettings(portName);
	}

	public HighEfficiencyVoltage getHighEfficiencyVoltage(String portName) throws RemoteException {
		return rmi.getHighEfficiencyVoltage(portName);
	}

	public BatteryNumber getBatteryNumber(String portName) throws RemoteException {
		return rmi.getBatteryNumber(portName);
	}

	public LineVoltage getLine(String portName) throws RemoteException {
		return rmi.getLine(portName);
	}

	public BatLowVoltage getBatLow(String portName) throws RemoteException {
		return rmi.getBatLow(portName);
	}

	/**
	 * socket picks which output the delay is read for; the int comes straight from the remote
	 * call.
	 */
	public int getOutputSocketDelayTime(String portName, String socket) throws RemoteException {
		return rmi.getOutputSocketDelayTime(portName, socket);
	}

	/**
	 * type names the capability and enable turns it on or off; both go through as given.
	 */
	public String setCapability(String portName, String type, boolean enable) throws RemoteException {
		return rmi.setCapability(portName, type, enable);
	}

	public String setOutputSocketDelayTime(String portName, String socket, int time) throws RemoteException {
		return rmi.setOutputSocketDelayTime(portName, socket, time);
	}

	/**
	 * Bypass voltage limits are sent as int and bypass frequency limits as float, matching the
	 * remote signatures.
	 */
	public String setBypassHighVoltage(String portName, int value) throws RemoteException {
		return rmi.setBypassHighVoltage(portName, value);
	}

	public String setBypassLowVoltage(String portName, int value) throws RemoteException {
		return rmi.setBypassLowVoltage(portName, value);
	}

	/**
	 * Frequency setters take float, so fractional values reach the remote side without rounding.
	 */
	public String setBypassHighFrequency(String portName, float value) throws RemoteException {
		return rmi.setBypassHighFrequency(portName, value);
	}

	public String setBypassLowFrequency(String portName, float value) throws RemoteException {
		return rmi.setBypassLowFrequency(portName, value);
	}

	/**
	 * The setters from here to setPPD pass one value for the port and return the remote string;
	 * their value types (int, float, double, String) follow the remote interface.
	 */
	public String setBatgn(String portName, int value) throws RemoteException {
		return rmi.setBatgn(portName, value);
	}

	public String setBatn(String portName, int value) throws RemoteException {
		return rmi.setBatn(portName, value);
	}

	public String setHeh(String portName, int value) throws RemoteException {
		return rmi.setHeh(portName, value);
	}

	public String setHel(String portName, int value) throws RemoteException {
		return rmi.setHel(portName, value);
	}

	public String setFreh(String portName, float value) throws RemoteException {
		return rmi.setFreh(portName, value);
	}

	public String setFrel(String portName, float value) throws RemoteException {
		return rmi.setFrel(portName, value);
	}

	public String setPLVH(String portName, int value) throws RemoteException {
		return rmi.setPLVH(portName, value);
	}

	public String setPLVL(String portName, int value) throws RemoteException {
		return rmi.setPLVL(portName, value);
	}

	public String setPLFH(String portName, float value) throws RemoteException {
		return rmi.setPLFH(portName, value);
	}

	public String setPLFL(String portName, float value) throws RemoteException {
		return rmi.setPLFL(portName, value);
	}

	public String setTotalCapacity(String portName, int value) throws RemoteException {
		return rmi.setTotalCapacity(portName, value);
	}

	public String setCHMC(String portName, float value) throws RemoteException {
		return rmi.setCHMC(portName, value);
	}

	public String setSBDT(String portName, int value) throws RemoteException {
		return rmi.setSBDT(portName, value);
	}

	public String setSBHV(String portName, float value) throws RemoteException {
		return rmi.setSBHV(portName, value);
	}

	/**
	 * Takes double, unlike most of the voltage setters, which take int or float.
	 */
	public String setBatLowVoltage(String portName, double value) throws RemoteException {
		return rmi.setBatLowVoltage(portName, value);
	}

	public String setSBTV(String portName, float value) throws RemoteException {
		return rmi.setSBTV(portName, value);
	}

	public String setBatTestV(String portName, int value) throws RemoteException {
		return rmi.setBatTestV(portName, value);
	}

	public String setOverChargeV(String portName, int value) throws RemoteException {
		return rmi.setOverChargeV(portName, value);
	}

	public String setBatTestStopCapacity(String portName, int value) throws RemoteException {
		return rmi.setBatTestStopCapacity(portName, value);
	}

	public String setBatShutdownCapacity(String portName, int value) throws RemoteException {
		return rmi.setBatShutdownCapacity(portName, value);
	}

	public String setPeriodSelfTest(String portName, int value) throws RemoteException {
		return rmi.setPeriodSelfTest(portName, value);
	}

	public String setBatMinCutOffVol(String portName, double value) throws RemoteException {
		return rmi.setBatMinCutOffVol(portName, value);
	}

	public String setEpoFunction(String portName, int value) throws RemoteException {
		return rmi.setEpoFunction(portName, value);
	}

	public String setConverterModeOutFre(String portName, int value) throws RemoteException {
		return rmi.setConverterModeOutFre(portName, value);
	}

	public String setBatTestStopTime(String portName, int value) throws RemoteException {
		return rmi.setBatTestStopTime(portName, value);
	}

	public String setBatLowCapacity(String portName, int value) throws RemoteException {
		return rmi.setBatLowCapacity(portName, value);
	}

	/**
	 * The only single-value setter that takes a String.
	 */
	public String setPPD(String portName, String value) throws RemoteException {
		return rmi.setPPD(portName, value);
	}

	public String setBatShutdownDelay(String portName, int value) throws RemoteException {
		return rmi.setBatShutdownDelay(portName, value);
	}

	public String setChargingCurrent(String portName, int value) throws RemoteException {
		return rmi.setChargingCurrent(portName, value);
	}

	public String setBatTestStopVol(String portName, double value) throws RemoteException {
		return rmi.setBatTestStopVol(portName, value);
	}

	/**
	 * The four terminal-based setters pass a terminal string together with a Date for that
	 * terminal.
	 */
	public String setSID(String portName, String terminal, Date value) throws RemoteException {
		return rmi.setSID(portName, terminal, value);
	}

	public String setSMD(String portName, String terminal, Date value) throws RemoteException {
		return rmi.setSMD(portName, terminal, value);
	}

	public String setBID(String portName, String terminal, Date value) throws RemoteException {
		return rmi.setBID(portName, terminal, value);
	}

	public String setBMD(String portName, String terminal, Date value) throws RemoteException {
		return rmi.setBMD(portName, terminal, value);
	}

	/**
	 * time is a String sent with the Date; what it means is left to the remote side.
	 */
	public String setSDATE(String portName, String time, Date value) throws RemoteException {
		return rmi.setSDATE(portName, time, value);
	}

	/**
	 * start and end are sent as a pair in this order.
	 */
	public String setSTIME(String portName, Date start, Date end) throws RemoteException {
		return rmi.setSTIME(portName, start, end);
	}

	/**
	 * Generic setter: name picks the parameter and value is its text, both passed unchanged.
	 */
	public String setNewParameter(String portName, String name, String value) throws RemoteException {
		return rmi.setNewParameter(portName, name, value);
	}

	/**
	 * Returns a boolean from the remote side, unlike the String results of the other setters.
	 */
	public boolean setBatLow(String portName, int value) throws RemoteException {
		return rmi.setBatLow(portName, value);
	}

	public BuyInfo getBuyInfo(String portName) throws RemoteException {
		return rmi.getBuyInfo(portName);
	}

	/**
	 * Sends the whole BuyInfo bean for the port; the boolean is the remote answer.
	 */
	public boolean setBuyInfo(String portName, BuyInfo buyInfo) throws RemoteException {
		return rmi.setBuyInfo(portName, buyInfo);
	}

	/**
	 * purchase records of the UPSs bought between two dates
	 */
	public List<BuyInfo> getBuyInfosByTime(Date start, Date stop) throws RemoteException {
		// Calls the two-Date overload of the remote getBuyInfo, not the single-port overload used
		// by getBuyInfo above.
		return rmi.getBuyInfo(start, stop);
	}
}
