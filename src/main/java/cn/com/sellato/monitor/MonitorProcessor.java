/*
 * Declares what a monitor of one UPS device offers to callers: access to its communication handler
 * and protocol, control commands, queries and writable settings. Control and setting methods
 * mostly return a String reply and declare IOException, while a few setters return boolean
 * instead. Getters such as getWorkInfo and getRatingInfo return beans without declaring
 * IOException, while query methods such as queryUpsInfo and queryCapability do declare it. Battery
 * tests and getCapability also declare UnsupportException, which callers must handle apart from
 * IOException.
 */
package cn.com.sellato.monitor;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.LineVoltage;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.bean.RatingInfo;
import cn.com.sellato.data.bean.SnmpEnvInfo;
import cn.com.sellato.data.bean.UpsIdentity;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.exception.UnsupportException;

import java.io.IOException;

public interface MonitorProcessor {


	public abstract CommunicateHandlerInterface getHandler();

	public abstract void setHandler(CommunicateHandlerInterface handler);

	public abstract String cancelSwitchCtrl() throws IOException;

	public abstract String rectifierInverterCtrl(int count) throws IOException;

	public abstract void close();

	public abstract boolean closed();


	public abstract String deepBatteryTestCtrl() throws IOException, UnsupportException;


	/**
	 * There are three overloads: a command string with a flag, a numeric command with a short
	 * subcommand, and a command with input and a wait time. Only the last declares no checked
	 * exception, so a caller of it need not catch IOException.
	 */
	public abstract String excuteCommand(String command, boolean isAckDataOnly) throws IOException;

	public abstract String excuteCommand(int commandCode, short subcommandCode) throws IOException;

	public abstract String excuteCommand(String command, String input, int processingWaitTime);



	public abstract IProtocol getProtocol();

	public abstract void setSelberelProtocol();


	public abstract BatteryNumber getBatteryNumber();

	public abstract BuyInfo getBuyInfo();

	public abstract void setBuyInfo(BuyInfo buyInfo);


	public abstract String getDeviceId();

	public abstract Bypass getBypass() throws IOException;


	/**
	 * Declares UnsupportException besides IOException, unlike queryCapability below, which
	 * declares plain Exception, so its callers must catch or declare Exception itself.
	 */
	public abstract Capability getCapability() throws IOException, UnsupportException;

	public abstract String getDeviceName();

	public abstract HighEfficiencyVoltage getHighEfficiencyVoltage() throws IOException;




	public abstract PhaseAngle getPPD() throws IOException;

	public abstract UpsIdentity getIdentity();

	public abstract RatingInfo getRatingInfo();

	public abstract WorkInfo getWorkInfo();


	public abstract EmdData getEmdData();

	public abstract SnmpEnvInfo getSnmpInfo();

	public abstract String munitesBatteryTestCtrl(float minutes) throws IOException, UnsupportException;

	public abstract String cancelBatteryTest() throws IOException;

	public abstract String onOutletCtrl(String outLetId) throws IOException;

	public abstract String offOutletCtrl(String outLetId) throws IOException;

	public abstract String offBuzzerCtrl() throws IOException;

	public abstract String offSwitchCtrl() throws IOException;

	/**
	 * This overload of offSwitchCtrl takes an int delay; a separate overload at the end of the
	 * interface takes the delay as text.
	 */
	public abstract String offSwitchCtrl(int delay) throws IOException;

	public abstract String offSwitchCtrlOntime() throws IOException;

	public abstract String onSwitchCtrlOntime() throws IOException;

	public abstract String offSwitchCtrlOntime(int delay) throws IOException;

	public abstract String onBuzzerCtrl() throws IOException;

	public abstract void queryUpsInfo() throws IOException;

	public abstract void queryCapability() throws Exception;

	/**
	 * Both queryWorkInfo and getWorkInfo return WorkInfo, and neither declares a checked
	 * exception.
	 */
	public abstract WorkInfo queryWorkInfo();

	/**
	 * Declares no exception and returns nothing, so a caller gets no reply to check.
	 */
	public abstract void shutdownOnBatteryMode();

	public abstract String tenSencondsBatteryTestCtrl() throws IOException;

	public abstract void testOperation() throws IOException;

	/**
	 * Switches one capability, named by item, on or off and returns the reply as a String.
	 */
	public abstract String setCapability(String item, boolean on) throws IOException;



	public abstract String setBypassLowVoltage(int value) throws IOException;

	public abstract String setBypassHighVoltage(int value) throws IOException;

	public abstract String setBypassLowFrequency(float value) throws IOException;

	public abstract String setBypassHighFrequency(float value) throws IOException;



	public abstract String setBatn(int value) throws IOException;

	public abstract String setBatgn(int value) throws IOException;




	public abstract String setHeh(int value) throws IOException;

	public abstract String setHel(int value) throws IOException;

	/**
	 * Takes a String, while getPPD returns a PhaseAngle bean, so the value written and the value
	 * read have different types.
	 */
	public abstract String setPPD(String value) throws IOException;
	public abstract String setFreh(float value) throws IOException;

	public abstract String setFrel(float value) throws IOException;

	/**
	 * Socket delays are keyed by socketName; getOutputSocketDelayTime reads one back as an int
	 * rather than as a String reply.
	 */
	public abstract String setOutputSocketDelayTime(String socketName, int delay) throws IOException;

	public abstract String setDefault() throws IOException;

	public abstract int getOutputSocketDelayTime(String socketName) throws IOException;

	public abstract BatLowVoltage getBatLow() throws IOException;
	/**
	 * Returns boolean rather than a reply string, and takes an id where getBatLow returns a
	 * BatLowVoltage bean.
	 */
	public abstract boolean setBatLow(int id) throws IOException;




	/**
	 * setPGR and setPBT take String values and return boolean; queryQGR and queryQBT below read
	 * values back as a String.
	 */
	public abstract boolean setPGR(String count)
			throws IOException;

	public abstract boolean setPBT(String value)
			throws IOException;

	public abstract String queryQGR() throws IOException;

	public abstract String queryQBT() throws IOException;

	public abstract void setSupportBatNum(boolean flag);

	public abstract boolean isSupportBatNum();

	/** The device's record number in the device table, 0 when it has none. */
	public abstract int getDeviceF_recno();

	public abstract LineVoltage getLine();

	/** Switches the UPS off after the delay given as text; null when the protocol has no such command. */
	public abstract String offSwitchCtrl(String minutes) throws IOException;
}
