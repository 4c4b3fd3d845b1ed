/*
 * Reads and controls a UPS through an SNMP handler. Control and setting methods write one value,
 * or a short sequence of values, to fixed OIDs and turn the handler's boolean result into reply
 * strings. Query methods read OIDs, scale tenth-unit readings to whole units and fill the
 * identity, ratingInfo, batteryNumber, workInfo, snmpInfo and capability objects kept by the base
 * processor. queryWorkInfo is the polling step: it checks that the protocol still matches, reads
 * tables, work mode and outlet state, then calls queryCapability and querySnmpEnvInfo, and any
 * exception clears workInfo and closes the processor. Incoming traps go through processTrap, which
 * turns each code into a fault, an event or a warning index collected in _warnning; _trapWarnings
 * lets processTrap(code, false) skip the warning branch.
 */
package cn.com.sellato.monitor.snmp;

import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.communicate.snmp.SearchIP;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.SNMPWarnning;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.exception.FaultHandler;
import cn.com.sellato.exception.UnsupportException;
import cn.com.sellato.monitor.AbstractMonitorProcessor;
import cn.com.sellato.monitor.ISNMPProcesser;
import cn.com.sellato.monitor.SNMPPMV;
import cn.com.sellato.snmp4j.SnmpUtil;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.StrConvert;
import cn.com.sellato.work.BatteryTestEndHandler;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanWrapperImpl;

/**
 * Control methods here answer "(ACK" or "(NAK", and setting methods answer "success" or "failure".
 * Scaled values are sent and read in tenths. The processor of SNMPP00, SNMPP02, SNMPP08 and SNMPPMV;
 * SNMPProcesserP01 has P01's bypass limits.
 */
public class SNMPProcesser extends AbstractMonitorProcessor implements ISNMPProcesser{
	/**
	 * Divisor that turns tenth-unit readings into units. It is a double, so for example a raw
	 * "2300" divides to 230.0 before any int cast truncates it.
	 */
	public static final double DIV_NUMBER = 10D;
	/**
	 * Collects the "a"+index marks added by addWarningStatus. queryWorkInfo refreshes it on every
	 * poll and then hands it to workInfo, so marks added by traps between polls are the ones the
	 * refresh and add see.
	 */
	protected SNMPWarnning _warnning = new SNMPWarnning();
	/**
	 * Set to 1 by trap 1 and back to 0 by trap 100. Nothing in this class reads it.
	 */
	protected int _acstatus = 0;
	/**
	 * Set to 3, 4 or 6 by traps 114, 115 and 117. Nothing in this class reads it.
	 */
	protected int _outsource = 0;
	/** Whether processTrap handles the warning codes (false while processTrap(code, false) runs). */
	private boolean _trapWarnings = true;
	/**
	 * Casts whatever handler the constructor received, so every OID read and write below assumes
	 * that handler is an SNMPHandler.
	 */
	public SNMPHandler getSNMPHandler(){
		return (SNMPHandler) _handler;
	}
	public SNMPProcesser(CommunicateHandlerInterface handler) {
		super(handler);
	}
	public SNMPProcesser(CommunicateHandlerInterface handler, IProtocol protocol) {
		super(handler, protocol);
	}
	/**
	 * Without a serial number the card's MAC address stands for the UPS.
	 */
	@Override
	public String getDeviceId(){
		// The serial is the value queryUpsInfo last stored from the card, so the choice between
		// MAC address and serial follows the latest info query.
		String sn = getIdentity().getProductSN();
		if("".equals(sn) || "----".equals(sn)){
			return getSNMPHandler().getMacAddress().trim();
		}
		return super.getDeviceId();
	}
	/**
	 * The configured shutdown delay in minutes becomes whole seconds, truncated, for example 1.5
	 * becomes 90. The restart OID gets "-1" before the delay is written. Both write results are
	 * ignored, so the reply is always "(ACK".
	 */
	public String offSwitchCtrl()throws IOException{
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		int shutdownTime = (int)(shutdown.getShutdownTime()*60);
		getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.3", "-1", 4);
		getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.1", "" + shutdownTime, 4);
		return "(ACK";
	}
	public String onSwitchCtrlOntime()throws IOException{
		// Writes "1" to its own OID. Unlike the off-switch variants, this method reports "(NAK"
		// when the write fails.
		if(getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.5", "1",4)){
			return "(ACK";
		} else {
			return "(NAK";
		}
	}
	/**
	 * Writes "-2" to the same OID that the off-switch methods use for the shutdown delay.
	 */
	public String cancelSwitchCtrl()throws IOException{
		if(getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.1", "-2" ,4)){
			return "(ACK";
		} else {
			return "(NAK";
		}
	}
	/**
	 * Shares one command OID with the other battery tests. Each test is picked by the value
	 * written: "5" here, "3" for the deep test and testOperation, "2" for the ten-second test and
	 * "4" for the timed test.
	 */
	public String cancelBatteryTest() throws IOException {
		if(getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.7.1", "5" ,4)){
			return "(ACK";
		} else {
			return "(NAK";
		}
	}
	public String deepBatteryTestCtrl() throws IOException,
			UnsupportException {
		// Sends command value "3", the same value testOperation sends. This method checks the
		// result, while testOperation does not.
		if(getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.7.1", "3" ,4)){
			return "(ACK";
		} else {
			return "(NAK";
		}
	}
	/**
	 * The group count is sent as given, with no scaling. On success, queryUpsInfo reloads
	 * batteryNumber and the identity and rating data, so later reads see the new count. On failure
	 * the cached values stay as they were.
	 */
	public String setBatgn(int value)throws IOException{
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.19", ""+value,4);

		if(result){
			queryUpsInfo();
			return "success";
		} else {
			return "failure";
		}
	}
	public String setBatn(int value)throws IOException{
		// Same flow as setBatn's sibling: the count is sent unscaled, and a successful write
		// triggers a full queryUpsInfo reload.
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.20", ""+value,4);
		if(result){
			queryUpsInfo();
			return "success";
		} else {
			return "failure";
		}
	}
	public String setBypassHighFrequency(float value)throws IOException{
		// Frequency in Hz goes out in tenths, with the int cast dropping anything past the first
		// decimal, for example 49.57 becomes 495. getBypass divides the reading by ten again.
		int number = (int)(value*10);
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.23", ""+number,4);
		if(result){
			return "success";
		} else {
			return "failure";
		}
	}
	public String setBypassHighVoltage(int value)throws IOException{
		// Whole volts go out in tenths, for example 230 becomes "2300". getBypass reads the value
		// back with an integer divide by ten.
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.21", ""+value*10,4);
		if(result){
			return "success";
		} else {
			return "failure";
		}
	}
	public String setBypassLowFrequency(float value)throws IOException{
		// Tenths are truncated the same way as for the high bypass frequency, for example 45.5
		// becomes 455.
		int number = (int)(value*10);
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.24", ""+number,4);
		if(result){
			return "success";
		} else {
			return "failure";
		}
	}
	public String setBypassLowVoltage(int value)throws IOException{
		// Volts are multiplied by ten, as in setBypassHighVoltage.
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.22", ""+value*10,4);
		if(result){
			return "success";
		} else {
			return "failure";
		}
	}
	public String setDefault()throws IOException{
		// After a successful write the method waits three seconds before replying. If the wait is
		// interrupted it ends early, prints the trace and still replies "success". A failed write
		// replies at once.
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.10", "1",4);
		if(result){
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return "success";
		} else {
			return "failure";
		}
	}
	public String setFreh(float value)throws IOException{
		// Tenths, truncated as in the bypass frequency setters, for example 50.5 becomes 505.
		int number = (int)(value*10);
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.27", ""+number,4);

		if(result){
			return "success";
		} else {
			return "failure";
		}
	}
	public String setFrel(float value)throws IOException{
		// Same tenths conversion as setFreh, but written to the neighbouring OID.
		int number = (int)(value*10);
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.28", ""+number,4);

		if(result){
			return "success";
		} else {
			return "failure";
		}
	}
	public String setHeh(int value)throws IOException{
		// Volts are multiplied by ten. getHighEfficiencyVoltage divides the reading by ten.
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.25", ""+value*10,4);
		if(result){
			return "success";
		} else {
			return "failure";
		}
	}
	public String setHel(int value)throws IOException{
		// Same scaling as setHeh, but written to the lower-limit OID.
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.26", ""+value*10,4);
		if(result){
			return "success";
		} else {
			return "failure";
		}
	}
	public String setOutputSocketDelayTime(String outlet, int value) throws IOException {
		// result starts as true, so an outlet other than "1" or "2" writes nothing and still
		// reports "success". The delay is sent unscaled and is read back from the same OIDs by
		// getOutputSocketDelayTime.
		boolean result = true;
		if("1".equals(outlet)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.8", ""+value,4);
		}else if("2".equals(outlet)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.9", ""+value,4);
		}
		if(result){
			return "success";
		} else {
			return "failure";
		}
	}

	/**
	 * Socket numbers other than "1" or "2" return 0 without any read.
	 */
	public int getOutputSocketDelayTime(String socketNum) throws IOException {
		if("1".equals(socketNum)){
			return StrConvert.toInteger(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.8.8").toString());
		} else if("2".equals(socketNum)){
			return StrConvert.toInteger(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.8.9").toString());
		}
		return 0;
	}

	public BatteryNumber getBatteryNumber(){
		// Re-reads both counts on every call and updates the shared batteryNumber that
		// queryUpsInfo also fills, so either path leaves the latest values there.
		batteryNumber.setBatn(StrConvert.toInteger(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.3.14").toString()));
		batteryNumber.setBatgn(StrConvert.toInteger(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.3.15").toString()));
		return batteryNumber;
	}
	public Bypass getBypass() throws IOException {
		Bypass bypass = new Bypass();
		SNMPHandler snmp = getSNMPHandler();
		// Voltages use integer division, so 2305 becomes 230. The frequencies below use float
		// division, so 605 becomes 60.5.
		bypass.setBypassHighVoltage(StrConvert.toInteger(snmp.get(".1.3.6.1.4.1.21111.1.1.11.21").toString())/10);
		bypass.setBypassLowVoltage(StrConvert.toInteger(snmp.get(".1.3.6.1.4.1.21111.1.1.11.22").toString())/10);

		bypass.setBypassHighFrequency(StrConvert.toFloat(snmp.get(".1.3.6.1.4.1.21111.1.1.11.23").toString())/(float)10);
		bypass.setBypassLowFrequency(StrConvert.toFloat(snmp.get(".1.3.6.1.4.1.21111.1.1.11.24").toString())/(float)10);
		// The allowed voltage ranges depend on the input rated voltage, scaled down. For example
		// 2200 gives 220, which is at least 200 and picks the upper set, while 1200 gives 120 and
		// picks the lower set. SNMPProcesserP01 instances get their own limits in each set.
		if((StrConvert.toInteger(snmp.get(".1.3.6.1.4.1.21111.1.1.2.1").toString())/10) >= 200){
			if(this instanceof SNMPProcesserP01){
				bypass.setMinBypassLowVoltage(170);
				bypass.setMaxBypassLowVoltage(220);
				bypass.setMinBypassHighVoltage(230);
				bypass.setMaxBypassHighVoltage(264);
			} else {
				bypass.setMinBypassLowVoltage(110);
				bypass.setMaxBypassLowVoltage(209);
				bypass.setMinBypassHighVoltage(231);
				bypass.setMaxBypassHighVoltage(276);
			}
		}else{
			if(this instanceof SNMPProcesserP01){
				bypass.setMinBypassLowVoltage(85);
				bypass.setMaxBypassLowVoltage(115);
				bypass.setMinBypassHighVoltage(120);
				bypass.setMaxBypassHighVoltage(132);
			} else {
				bypass.setMinBypassLowVoltage(55);
				bypass.setMaxBypassLowVoltage(104);
				bypass.setMinBypassHighVoltage(115);
				bypass.setMaxBypassHighVoltage(138);
			}
		}

		// Frequency ranges are set only when the output rated frequency, after integer division,
		// is exactly 60 or 50. A reading of 505 still gives 50. Any other value leaves the bypass
		// frequency limits at whatever a new Bypass holds.
		int outputfrequency = StrConvert.toInteger(snmp.get(".1.3.6.1.4.1.21111.1.1.2.3").toString())/10;
		if(outputfrequency==60){
			if(this instanceof SNMPProcesserP01){
				bypass.setMinBypassLowFrequency(50);
				bypass.setMaxBypassLowFrequency(59);
				bypass.setMinBypassHighFrequency(61);
				bypass.setMaxBypassHighFrequency(70);
			} else {
				bypass.setMinBypassLowFrequency(56);
				bypass.setMaxBypassLowFrequency(59);
				bypass.setMinBypassHighFrequency(61);
				bypass.setMaxBypassHighFrequency(64);
			}
		}else if(outputfrequency==50){
			if(this instanceof SNMPProcesserP01){
				bypass.setMinBypassLowFrequency(40);
				bypass.setMaxBypassLowFrequency(49);
				bypass.setMinBypassHighFrequency(51);
				bypass.setMaxBypassHighFrequency(60);
			} else {
				bypass.setMinBypassLowFrequency(46);
				bypass.setMaxBypassLowFrequency(49);
				bypass.setMinBypassHighFrequency(51);
				bypass.setMaxBypassHighFrequency(54);
			}
		}
		return bypass;
	}
	public Capability getCapability() throws IOException,
			UnsupportException {
		// Makes no SNMP read. It returns the capability object that queryCapability last filled
		// during queryWorkInfo.
		return capability;
	}
	/**
	 * Limits are offsets from the nominal output voltage. For nVol 230 the low limit may range
	 * over 206–219 and the high limit over 241–254. For nVol 120 those ranges are 108–115 and
	 * 125–132.
	 */
	public HighEfficiencyVoltage getHighEfficiencyVoltage() throws IOException {
		HighEfficiencyVoltage voltage = new HighEfficiencyVoltage();
		voltage.setHeh(StrConvert.toInteger(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.11.25").toString())/10);
		voltage.setHel(StrConvert.toInteger(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.11.26").toString())/10);

		int nVol = StrConvert.toInteger(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.2.2").toString())/10;
		if(nVol>=200){
			voltage.setMinHel(nVol-24);
			voltage.setMaxHel(nVol-11);
			voltage.setMinHeh(nVol+11);
			voltage.setMaxHeh(nVol+24);
		}else{
			voltage.setMinHel(nVol-12);
			voltage.setMaxHel(nVol-5);
			voltage.setMinHeh(nVol+5);
			voltage.setMaxHeh(nVol+12);
		}
		return voltage;
	}
	/**
	 * 开始电池测试
	 * @throws IOException 
	 * @throws UnsupportException 
	 */
	public String munitesBatteryTestCtrl(float minutes) throws IOException, UnsupportException {

		// Minutes become whole seconds, truncated, for example 1.5 becomes 90. The duration is
		// written before start command "4". Neither result is checked, so the reply is always
		// "(ACK".
		int seconds = (int)(minutes*60);
		getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.7.4",""+ seconds, 4);
		getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.7.1", "4" ,4);
		return "(ACK";
	}
	/**
	 * 停止蜂鸣器
	 */
	public String offBuzzerCtrl() throws IOException{
		// Writes "2" to the buzzer OID, while onBuzzerCtrl writes "1". queryWorkInfo reads the
		// same OID and maps those two values to the buzzer flag.
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.4", "2",4);
		if(result){
			return "(ACK";
		}else{
			return "(NAK";
		}
	}
	/**
	 * 关机
	 */
	public String offSwitchCtrl(int startupdelayminutes) throws IOException{
		// The restart delay goes out in seconds, for example 5 minutes becomes 300. It is written
		// before the configured shutdown delay, in the same order as the no-argument
		// offSwitchCtrl. Write results are ignored.
		int startupseconds = startupdelayminutes*60;
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		int shutdowndelay = (int)(shutdown.getShutdownTime()*60);
		getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.3", ""+startupseconds, 4);
		getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.1", ""+shutdowndelay, 4);
		return "(ACK";
	}


	@Override
	public String offSwitchCtrlOntime() throws IOException {
		// Like offSwitchCtrl() with the restart value "-1", but the shutdown delay is "0" instead
		// of the configured time.
		getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.3", "-1", 4);
		getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.1", "0", 4);
		return "(ACK";
	}

	@Override
	public String offSwitchCtrlOntime(int startupdelayminutes)
			throws IOException {
		// The restart delay goes out in seconds, for example 2 becomes 120, followed by a shutdown
		// delay of "0". Neither result is checked.
		int startupseconds = startupdelayminutes *60;
		getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.3", ""+startupseconds, 4);
		getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.1", "0", 4);
		return "(ACK";
	}
	@Override
	public String onBuzzerCtrl() throws IOException {
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.4", "1",4);
		if(result){
			return "(ACK";
		}else{
			return "(NAK";
		}
	}
	@Override
	public String offOutletCtrl(String group) throws IOException{
		// The group string is written unchanged as the value. onOutletCtrl writes to a different
		// OID.
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.7", group,4);
		if(result){
			return "(ACK";
		}else{
			return "(NAK";
		}
	}
	@Override
	public String onOutletCtrl(String group) throws IOException{
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.8.6", group,4);
		if(result){
			return "(ACK";
		}else{
			return "(NAK";
		}
	}
	/**
	 * The letter-to-OID pairs match the cap2V table in queryCapability, including "N" on .8 and
	 * "G" on .9. An unknown letter writes nothing and still reports success. The letter is echoed
	 * in the reply, for example "success,P".
	 */
	public String setCapability(String x, boolean isEnable)
			throws IOException {
		boolean result = true;
		String value = isEnable?"1":"0";
		if("P".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.1", value,4);
		}else if("B".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.2", value,4);
		}else if("R".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.3", value,4);
		}else if("O".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.4", value,4);
		}else if("S".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.5", value,4);
		}else if("V".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.6", value,4);
		}else if("E".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.7", value,4);
		}else if("G".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.9", value,4);
		}else if("D".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.10", value,4);
		}else if("H".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.11", value,4);
		}else if("C".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.12", value,4);
		}else if("F".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.13", value,4);
		}else if("T".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.14", value,4);
		}else if("J".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.15", value,4);
		}else if("K".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.16", value,4);
		}else if("I".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.17", value,4);
		}else if("L".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.18", value,4);
		}else if("N".equals(x)){
			result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.11.8", value,4);
		}
		if(result){
			return "success," + x;
		} else {
			return "failure," + x;
		}
	}

	/**
	 * Only "0", "1" and "2" map to a type, and any other reading gives an empty string. An
	 * exception from the read is not caught here; queryUpsInfo catches it and closes the
	 * processor.
	 */
	protected String queryMorphological(){
		String upstype = getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.1.7").toString();
		if(upstype.equals("0")){
			return "standby";
		} else if(upstype.equals("1")){
			return "line-interactive";
		} else if(upstype.equals("2")){
			return "on-line";
		} else {
			return "";
		}
	}

	protected String getIOPhase(){
		// Joins the input and output line counts as "in/out", for example "3/1". queryWorkInfo
		// uses the same two OIDs as line counts when it indexes its tables.
		return getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.4.4").toString() + "/" + getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.5.6").toString();
	}

	/**
	 * Only the first read is guarded. If it fails, the processor closes and the earlier identity
	 * data stays. Later reads have no catch in this method and pass any exception up to the
	 * caller.
	 */
	public void queryUpsInfo() throws IOException{

		try {
			identity.setMorphological(queryMorphological());//获取ups机型
		} catch (Exception e) {
			this.close();
			return;
		}
		String rate = getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.2.5").toString();

		// The value is divided as a double and then truncated, for example "15000" becomes 1500.0
		// and then "1500".
		ratingInfo.setRatedCapacity(""+(int)(StrConvert.toInteger(rate)/DIV_NUMBER));//额定容量

		String IoPhase = getIOPhase();
		identity.setIoPhase(IoPhase);
		workInfo.setIoPhase(IoPhase);
		String inputV = getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.2.1").toString();

		identity.setInputRatingVoltage(""+(int)(StrConvert.toInteger(inputV)/DIV_NUMBER));//输入额定电压
		String outputV = getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.2.2").toString();
		// The same scaled output voltage is stored in identity here and in ratingInfo a few lines
		// below.
		identity.setOutputRatingVoltage(""+(int)(StrConvert.toInteger(outputV)/DIV_NUMBER));

		identity.setProductSN(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.1.4").toString());

		ratingInfo.setOutputRatingVoltage(""+(int)(StrConvert.toInteger(outputV)/DIV_NUMBER));//额定输出电压
		String outputF = getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.2.3").toString();
		ratingInfo.setOutputRatingFrequency(""+(int)(StrConvert.toInteger(outputF)/DIV_NUMBER));

		String outputC = getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.2.4").toString();
		ratingInfo.setOutputRatingCurrent(""+(int)(StrConvert.toInteger(outputC)/DIV_NUMBER));

		String batteryV = getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.2.7").toString();
		ratingInfo.setBatteryVoltage(""+(int)(StrConvert.toInteger(batteryV)/DIV_NUMBER));
		// Battery counts are stored raw, without the divide by ten.
		batteryNumber.setBatn(StrConvert.toInteger(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.3.14").toString()));
		batteryNumber.setBatgn(StrConvert.toInteger(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.3.15").toString()));

		// The version is the text after the first ':', for example "abc:def" gives "def". With no
		// colon, indexOf returns -1 and substring(0) keeps the whole string. finally stores value
		// even when the read fails, and in that case value is still empty.
		String value = "";
		try {
			String qvfw = getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.1.6").toString();
			value = qvfw.substring(qvfw.indexOf(":")+1);
		} catch(Exception e) {
			return ;
		} finally {
			identity.setFwVersion(value);
		}
	}
	/**
	 * Each sensor reading passes through SnmpUtil.isSupport, and unsupported ones show "----". The
	 * temperature is divided by ten before MyConstants formats it in the configured unit.
	 */
	public void querySnmpEnvInfo(){
		String temperature = getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.13.1").toString();
		if(SnmpUtil.isSupport(temperature)){
			snmpInfo.setWorkTemperature(MyConstants.getTempForSnmpEnv(""+(StrConvert.toFloat(temperature)/DIV_NUMBER)));
		}else{
			snmpInfo.setWorkTemperature("----");
		}

		snmpInfo.setWorkTemperatureUnit(MyConstants.getTempUnit());
		String workHum = getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.13.2").toString();
		if(SnmpUtil.isSupport(workHum)){
			// When the card firmware version ends in "00", humidity is used as read; otherwise it
			// is treated as tenths. queryWorkInfo uses the same firmware test for battery
			// capacity.
			if (getSNMPHandler().getSNMPFWVersion().endsWith("00")) {
				snmpInfo.setWorkHumidity(workHum);
			}else{
				snmpInfo.setWorkHumidity(StrConvert.toFloat(workHum)/DIV_NUMBER+"");
			}
		}else{
			snmpInfo.setWorkHumidity("----");
		}

		snmpInfo.setWorkHumidityUnit(" %");

		// The smog reading is stored raw, with no scaling.
		String smogPercent = getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.13.3").toString();
		if(SnmpUtil.isSupport(smogPercent)){
			snmpInfo.setSmogPercent(smogPercent);
		}else{
			snmpInfo.setSmogPercent("----");
		}
		snmpInfo.setSmogPercentUnit(" %/FOOT");

		// The four janitor values are stored as read, with no support check, and their units are
		// empty.
		snmpInfo.setJanitorWarning1(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.13.4").toString());
		snmpInfo.setJanitorWarning2(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.13.5").toString());
		snmpInfo.setJanitorWarning3(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.13.6").toString());
		snmpInfo.setJanitorWarning4(getSNMPHandler().get(".1.3.6.1.4.1.21111.1.1.13.7").toString());

		snmpInfo.setJanitorWarning1Unit("");
		snmpInfo.setJanitorWarning2Unit("");
		snmpInfo.setJanitorWarning3Unit("");
		snmpInfo.setJanitorWarning4Unit("");
	}
	/**
	 * When closed() is true, no reads happen and the current workInfo is returned unchanged.
	 */
	public WorkInfo queryWorkInfo(){
		if(!this.closed()){
			SNMPHandler snmp = getSNMPHandler();
			// pid is taken before the checks. Later it loses a leading "SNMP", so "SNMPP02"
			// becomes "P02", which is the form used for event calls and setPtid.
			String pid = getProtocol().getProtocolID();
			try{
				//如果协议有变化，或者主板已经剔出，需要重新搜索设备。
				if(!getProtocol().getProtocolID().equals(	MyConstants.getProtocolID(snmp.get(".1.3.6.1.4.1.21111.1.1.1.2").toString())) || "-1".equals(snmp.get(".1.3.6.1.4.1.21111.1.1.1.2"))){
					// The card's protocol code is mapped through MyConstants. If it differs from
					// the current protocol, workInfo is emptied, the processor is closed and the
					// emptied workInfo is returned.
					workInfo.clear();
					this.close();
					return workInfo;
				}
				if(pid.startsWith("SNMP")){
					pid = pid.substring(4);
				}

				// Warnings are refreshed and attached once per poll, before any other field is
				// read.
				_warnning.refresh();
				workInfo.addWarningSNMP(_warnning);

				workInfo.setCurrentTime(new Date());
				workInfo.setMorphological(queryMorphological());
				String batstatus = snmp.get(".1.3.6.1.4.1.21111.1.1.3.1").toString();
				String source = snmp.get(".1.3.6.1.4.1.21111.1.1.5.1").toString();
				// Both flags compare against "3". The source comes from the same OID that the
				// work-mode block below maps, where "3" is labelled "Line mode".
				shutdownOnlowBattery(source.equals("3"), batstatus.equals("3"));
				String buzzer = snmp.get(".1.3.6.1.4.1.21111.1.1.8.4").toString();
				// Buzzer readings other than "1" or "2" leave the previous flag in workInfo.
				if("1".equals(buzzer)){
					workInfo.setBuzzerCtrl(true);
				}else if("2".equals(buzzer)){
					workInfo.setBuzzerCtrl(false);
				}
				// Table positions are k*inlinenum, so each column holds inlinenum entries. For
				// example, with 3 lines the frequency is at index 3 and the three voltages are at
				// 6, 7 and 8.
				int inlinenum = StrConvert.toInteger(snmp.get(".1.3.6.1.4.1.21111.1.1.4.4").toString());
				List<Object> inentries = snmp.getTable(".1.3.6.1.4.1.21111.1.1.4.5.1");
				workInfo.setInputFrequency(""+StrConvert.toInteger(inentries.get(1*inlinenum).toString())/DIV_NUMBER);
				workInfo.setInputVoltage(""+StrConvert.toInteger(inentries.get(2*inlinenum).toString())/DIV_NUMBER);
				workInfo.setInputVoltageS(""+StrConvert.toInteger(inentries.get(2*inlinenum+1).toString())/DIV_NUMBER);
				workInfo.setInputVoltageT(""+StrConvert.toInteger(inentries.get(2*inlinenum+2).toString())/DIV_NUMBER);

				workInfo.setOutputFrequency(""+StrConvert.toInteger(snmp.get(".1.3.6.1.4.1.21111.1.1.5.2").toString())/DIV_NUMBER);
				int outlinenum = StrConvert.toInteger(snmp.get(".1.3.6.1.4.1.21111.1.1.5.6").toString());
				// This table uses the same column-after-column layout, with outlinenum entries per
				// column. The load percent at 6*outlinenum is used as read, without the divide by
				// ten.
				List<Object> outentries = snmp.getTable(".1.3.6.1.4.1.21111.1.1.5.7.1");
				// With outlinenum 1, voltage is read from index 1, current from index 2 and load
				// from index 6.
				workInfo.setOutputVoltage(""+StrConvert.toInteger(outentries.get(1*outlinenum).toString())/DIV_NUMBER);
				workInfo.setOutputCurrent(""+StrConvert.toInteger(outentries.get(2*outlinenum).toString())/DIV_NUMBER);
				workInfo.setOutputLoadPercent(""+StrConvert.toFloat(outentries.get(6*outlinenum).toString()));
				// Battery temperature is divided by ten only when SnmpUtil.isSupport accepts the
				// raw value; otherwise it shows "----".
				String rawTemperature = snmp.get(".1.3.6.1.4.1.21111.1.1.3.13").toString();
				if(SnmpUtil.isSupport(rawTemperature)){
					double temperature = StrConvert.toDouble(rawTemperature)/DIV_NUMBER;
					workInfo.setTemperature(""+temperature);
				}else{
					workInfo.setTemperature("----");
				}
				int capacity = 0;
				// For firmware ending in "00", capacity is 100 minus the reading, so 20 becomes
				// 80. Other firmware uses the reading directly.
				if (snmp.getSNMPFWVersion().endsWith("00")) {
					capacity = 100 - StrConvert.toInteger(snmp.get(".1.3.6.1.4.1.21111.1.1.3.4").toString());
				}else{
					capacity = StrConvert.toInteger(snmp.get(".1.3.6.1.4.1.21111.1.1.3.4").toString());
				}
				workInfo.setBatteryCapacity(capacity);
				double batvoltage = StrConvert.toDouble(snmp.get(".1.3.6.1.4.1.21111.1.1.3.5").toString())/DIV_NUMBER;
				workInfo.setBatteryVoltage(""+batvoltage);
				// Remaining time is stored as an unscaled integer.
				workInfo.setBatteryRemainTime(StrConvert.toInteger(snmp.get(".1.3.6.1.4.1.21111.1.1.3.3").toString()));

				String batgnum = snmp.get(".1.3.6.1.4.1.21111.1.1.3.15").toString();
				if(SnmpUtil.isSupport(batgnum)){
					workInfo.setGroupNum(batgnum);
				}else{
					workInfo.setGroupNum("----");
				}
				String workMode = snmp.get(".1.3.6.1.4.1.21111.1.1.5.1").toString();
				String bypassActive = snmp.get(".1.3.6.1.4.1.21111.1.1.11.13").toString();
				String bypassWhenOff = snmp.get(".1.3.6.1.4.1.21111.1.1.11.4").toString();
				// Bypass is flagged active if the capability OID for "F" reads "0" or the one for
				// "O" reads "1". For P02, a "1" on the "V" OID then forces it back to false.
				workInfo.setBypassActive("0".equals(bypassActive) || "1".equals(bypassWhenOff));

				if(pid.equals("P02")){
					
					String isConverter = snmp.get(".1.3.6.1.4.1.21111.1.1.11.6").toString().trim();
					
					if("1".equals(isConverter)){
						workInfo.setBypassActive(false);
					}
				}
				
				// isBatMod carries the mode across polls, so shutdownOnBatteryMode runs only on
				// the poll that first sees "5". Modes 8–11 and unknown values leave isBatMod
				// unchanged, and unknown values also leave the previous mode text.
				if("2".equals(workMode)){
					workInfo.setWorkMode("Standby mode");
					isBatMod = false;
				}else if("4".equals(workMode)){
					workInfo.setWorkMode("Bypass mode");
					isBatMod = false;
				}else if("3".equals(workMode)){
					workInfo.setWorkMode("Line mode");
					isBatMod = false;
				}else if("5".equals(workMode)){
					if(!isBatMod){
						shutdownOnBatteryMode();
					}
					isBatMod = true;

					workInfo.setWorkMode("Battery mode");
				}else if("8".equals(workMode)){
					workInfo.setWorkMode("Battery test mode");
				}else if("9".equals(workMode)){
					workInfo.setWorkMode("Fault mode");
				}else if("10".equals(workMode)){
					workInfo.setWorkMode("ECO mode");
				}else if("11".equals(workMode)){
					workInfo.setWorkMode("Converter mode");
				}

				String os1Status = snmp.get(".1.3.6.1.4.1.21111.1.1.11.30").toString();
				// On the first poll, events 3001 or 3002 are only queued with putEvent, and
				// enableOutlet1 is not set. On later polls the opposite event is removed, the
				// current one is handled and the outlet flag is updated. Readings other than "0"
				// or "1" change nothing.
				if(workInfo.isFirst()){
					if(os1Status.equals("1")){
						EventsHandler.putEvent(getDeviceName(), "3001");
					}else if(os1Status.equals("0")){
						EventsHandler.putEvent(getDeviceName(), "3002");
					}
				} else {
					if(os1Status.equals("1")){
						EventsHandler.removeEvent(getDeviceName(), "3002");
						EventsHandler.handleEvent(getDeviceName(), "3001", pid, true);
						workInfo.setEnableOutlet1(true);
					}else if(os1Status.equals("0")){
						EventsHandler.removeEvent(getDeviceName(), "3001");
						EventsHandler.handleEvent(getDeviceName(), "3002", pid, true);
						workInfo.setEnableOutlet1(false);
					}
				}

				//针对device机型判断相关能力
				queryCapability();

				//获取环境参数
				querySnmpEnvInfo();
				// Clearing the first flag sends later polls down the handleEvent branch for the
				// outlet. reconnectTimes goes back to 0 only after every read has succeeded.
				workInfo.setPtid(pid);
				workInfo.setFirst(false);
				workInfo.setClear(false);
				reconnectTimes = 0; // 清除统计出错次数
			}catch(Exception ex){
				// Any failure in the steps above, including a table index past its end or an
				// exception from queryCapability, empties workInfo and closes the processor. The
				// emptied workInfo is still returned.
				workInfo.clear();
				this.close();
			}
		}
		return workInfo;
	}
	/**
	 * The event is raised through handleEvent before the handler closes. Setting isClosed makes
	 * later queryWorkInfo calls return without reading.
	 */
	public void close() {
		SearchIP.getMaps().clearSigns(getDeviceName()); //清除对应device的标记
		handleEvent("7003",false);
		isClosed = true;
		_handler.close();
	}
	/**
	 * Passes the full protocol ID, with any "SNMP" prefix, unlike the shortened pid that
	 * queryWorkInfo passes to EventsHandler.
	 */
	public void handleEvent(String eventCode,boolean isStore){
		EventsHandler.handleEvent(getDeviceName(), eventCode, getProtocol().getProtocolID(), isStore);
	}

	public void setSelberelProtocol() {
		// do nothing...
	}
	@Override
	public String tenSencondsBatteryTestCtrl() throws IOException {
		// Sends command value "2" to the shared battery-test OID and maps the result to "(ACK" or
		// "(NAK".
		boolean result = getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.7.1", "2",4);
		if(result){
			return "(ACK";
		}else{
			return "(NAK";
		}
	}

	public void testOperation() throws IOException {
		// Sends deep-test value "3" and ignores the result.
		getSNMPHandler().set(".1.3.6.1.4.1.21111.1.1.7.1", "3",4);
	}
	/**
	 * processAll false (card firmware 1-03 and later): the warning codes are left to the status
	 * string refreshTrap takes.
	 */
	@Override
	public synchronized void processTrap(int trapCode, boolean processAll) {
		// The flag is restored to true in finally, even if handling throws, so later
		// single-argument calls handle warning codes again. The method is synchronized, so two
		// callers of this overload cannot interleave their flag changes.
		_trapWarnings = processAll;
		try {
			processTrap(trapCode);
		} finally {
			_trapWarnings = true;
		}
	}
	/**
	 * The card's warning status: one character a warning, '1' raised, else cleared.
	 */
	@Override
	public void refreshTrap(String warnStatus) {
		// The status string goes straight to the base class's setWarningStatus.
		setWarningStatus(warnStatus);
	}
	@Override
	public void processTrap(int trapid) {
		// Each code is handled in one of four ways: a fault raised through FaultHandler with the
		// same code stored as workInfo's fault kind; a warning slot plus event through
		// addWarningStatus; a direct handleEvent; or a field update. Codes with no case, such as
		// 98, 101 or 124, are ignored.
		switch (trapid) {
		case 1: //市电掉电
			handleEvent("1001",false);
			_acstatus = 1;
			break;
		case 2: //电压过高
			FaultHandler.doFaultEvent("44", getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("44");
			break;
		case 3: //市电闪变
			// Only SNMPPMV protocols raise event 3009 for this code; other protocols do nothing.
			if(getProtocol() instanceof SNMPPMV){
				handleEvent("3009",false);
				break;
			}
			break;
		case 4: //电压过低
			FaultHandler.doFaultEvent("45", getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("45");
			break;
		case 5: //输入电源故障
			FaultHandler.doFaultEvent("43", getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("43");
			break;
		case 6: //蓄电池电量低
			FaultHandler.doFaultEvent("41", getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("41");
			break;
		case 7: //风扇故障
			FaultHandler.doFaultEvent("14", getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("14");
			break;
		case 8:  //散热器温度过高
			FaultHandler.doFaultEvent("29", getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("29");
			break;
		case 9: //电池温度过高
			// The first argument is the warning slot. For example, this case adds "a9"'s neighbour
			// "a7" to _warnning and handles event 4001, unless _trapWarnings is false.
			addWarningStatus(7,"4001");
			break;
		case 10:
			handleEvent("7001",false);
			break;
		case 11: //负载轻载
			addWarningStatus(2,"1004");
			break;
		case 12: //负载过载
			addWarningStatus(3,"1005");
			break;
		case 13://PDU过载
			addWarningStatus(4,"2003");
			break;
		case 14://UPS中心电流不平衡
			addWarningStatus(9,"3005");
			break;
		case 15://旁路超出范围
			addWarningStatus(10,"3006");
			break;
		case 16://同步超出范围
			addWarningStatus(11,"3007");//UPS旁路同步异常
			break;
		case 17://EPO启动
			addWarningStatus(12,"3008"); //市电对UPS失去控制，EPO激活
			break;
		case 18://风扇警告
			addWarningStatus(5,"2004");
			break;
		case 19://备电达到低压关机点
			addWarningStatus(13,"3010");
			break;
		case 20://蓄电池组接反
			addWarningStatus(15,"3012");
			break;
		case 21://输入电源异常(频率)
			addWarningStatus(1,"1003");
			break;
		case 22://备电低于告警电压
			addWarningStatus(16,"3013");
			break;
		case 23://双母线同步超出范围
			addWarningStatus(17,"3014");
			break;
		case 24://双母线同步超出
			addWarningStatus(18,"3015");
			break;
		case 25://输出熔丝故障
			addWarningStatus(19,"3016");
			break;
		case 26://模块间无法通信
			addWarningStatus(20,"3017");
			break;
		case 27://系统无同步信号
			addWarningStatus(21,"3018");
			break;
		case 28://系统自检失败
			addWarningStatus(22,"3019");
			break;
		case 29://UPS重要部件老化
			addWarningStatus(23,"3020");
			break;
		case 30://整流器过流
			FaultHandler.doFaultEvent("01", getDeviceName(), getProtocol().getProtocolID());
			workInfo.setFaultKind("01");
			break;
		case 31://逆变器故障	
			FaultHandler.doFaultEvent("02",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("02");
			break;
		case 32://母线异常
			FaultHandler.doFaultEvent("03",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("03");
			break;
		case 33://逆变器关机故障
			FaultHandler.doFaultEvent("04",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("04");
			break;
		case 34://逆变器关机电压低
			FaultHandler.doFaultEvent("05",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("05");
			break;
		case 35:// 逆变器关机电压高 
			FaultHandler.doFaultEvent("06",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("06");
			break;
		case 36://旁路问题
			FaultHandler.doFaultEvent("11",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("11");
			break;
		case 37://位置报警
			FaultHandler.doFaultEvent("12",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("12");
			break;
		case 38://旁路输出支路异常
			FaultHandler.doFaultEvent("13",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("13");
			break;
		case 39:/*桥路故障*/
			FaultHandler.doFaultEvent("26",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("26");
			break;
		case 40:/*启动失败*/
			FaultHandler.doFaultEvent("15",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("15");
			break;
		case 41://PFC故障
			FaultHandler.doFaultEvent("16",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("16");
			break;
		case 42://电池电流不均
			FaultHandler.doFaultEvent("17",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("17");
			break;
		case 43://逆变支路故障
			FaultHandler.doFaultEvent("18",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("18");
			break;
		case 44://桥路超时
			FaultHandler.doFaultEvent("19",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("19");
			break;
		case 45://逆变输出过流
			FaultHandler.doFaultEvent("1A",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("1A");
			break;
		case 46://逆变输出过载
			FaultHandler.doFaultEvent("1B",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("1B");
			break;
		case 47://输出电压初始化错误
			FaultHandler.doFaultEvent("1C",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("1C");
			break;
		case 48://逆变输出电压异高
			FaultHandler.doFaultEvent("21",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("21");
			break;
		case 49://逆变电源保护
			FaultHandler.doFaultEvent("22",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("22");
			break;
		case 50://电池过压
			FaultHandler.doFaultEvent("23",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("23");
			break;
		case 51://电池欠压
			FaultHandler.doFaultEvent("24",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("24");
			break;
		case 52://电池反向
			FaultHandler.doFaultEvent("25",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("25");
			break;
		case 53://EPO 紧急停机
			addWarningStatus(24,"8001");
			break;
		case 54://维修旁路开关闭合
			FaultHandler.doFaultEvent("42", getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("42");
			break;
		case 55://维修旁路开关打开
			addWarningStatus(25,"8002");
			break;
		case 56://旁路不可用，禁止切换至旁路
			addWarningStatus(26,"8003");
			break;
		case 57://与上级主机的同步丢失
			addWarningStatus(52,"8034");
			break;
		case 58://蓄电池测试失败!
		// Codes 58 and 123 share this branch. SNMPPMV only calls endEvent. Other protocols raise
		// 4002 and clear the test, in the same pattern code 122 follows with 4003.
		case 123://蓄电池测试失败!
			if(getProtocol() instanceof SNMPPMV){
				BatteryTestEndHandler.endEvent(getDeviceName(),getProtocol().getProtocolID());
				break;
			}
			handleEvent("4002",false);
			BatteryTestEndHandler.clearTest();
			break;
		case 59://整流器软件不兼容
			addWarningStatus(53,"8035");
			break;
		case 60://电池充电器故障
			addWarningStatus(0,"4004");
			break;
		case 61://并机环流警告
			addWarningStatus(27,"8004");
			break;
		case 62://电池测试时间不足
			addWarningStatus(6,"4006");
			break;
		case 63://负载短路
			FaultHandler.doFaultEvent("27",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("27");
			break;
		case 64://并机环流故障
			FaultHandler.doFaultEvent("28",getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("28");
			break;
		case 65://逆变输出电压过低
			addWarningStatus(29,"8006");
			break;
		case 66://逆变输出电压过高
			addWarningStatus(28,"8005");
			break;
		case 67://与其他机器失去同步
			addWarningStatus(50,"8032");
			break;
		case 68://模块总线通信故障
			FaultHandler.doFaultEvent("35", getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("35");
			break;
		case 69://系统同步超出范围
			FaultHandler.doFaultEvent("34", getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("34");
			break;
		case 70://逆变器间结果不一致
			FaultHandler.doFaultEvent("33", getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("33");
			break;
		case 71://共模故障
			FaultHandler.doFaultEvent("32", getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("32");
			break;
		case 72://直流故障
			FaultHandler.doFaultEvent("31", getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("31");
			break;
		case 73://充电器过载
			addWarningStatus(49,"8026");
			break;
		case 74://充电器关机电压低
			addWarningStatus(48,"8025");
			break;
		case 75://电池电量低，转为旁路模式过程中
			addWarningStatus(47,"8024");
			break;
		case 76://电池已测试，关机正在等待电池放电
			addWarningStatus(46,"8023");
			break;
		case 77://系统过温
			addWarningStatus(45,"8022");
			break;
		case 78://模块风扇故障
			addWarningStatus(44,"8021");
			break;
		case 79://电池充电器过载
			addWarningStatus(43,"8020");
			break;
		case 80://电池充电器电压不足
			addWarningStatus(42,"8019");
			break;
		case 81://主控板错误
			FaultHandler.doFaultEvent("36", getDeviceName(),getProtocol().getProtocolID());
			workInfo.setFaultKind("36");
			break;
		case 82://电池电量不足
			addWarningStatus(8,"5002");
			break;
		case 83://充电器电压高
			addWarningStatus(30,"8007");
			break;
		case 84://输出掉电
			handleEvent("6001", false);
			break;
		case 85://蓄电池电压低
			addWarningStatus(31,"8008");
			break;
		case 86://电池组未激活
			addWarningStatus(41,"8018");
			break;
		case 87://系统信息
			addWarningStatus(40,"8017");
			break;
		case 88://RCCB 故障
			addWarningStatus(32,"8009");
			break;
		case 89://逆变器软件不兼容
			addWarningStatus(51,"8033");
			break;
		case 90://充电器容量不足
			addWarningStatus(33,"8010");
			break;
		case 91://输出电压不匹配
			addWarningStatus(38,"8015");
			break;
		case 92://输入电压不匹配
			addWarningStatus(39,"8016");
			break;
		case 93://逆变器过载
			addWarningStatus(34,"8011");
			break;
		case 94://电下放电结束
			addWarningStatus(37,"8014");
			break;
		case 95://检测到错误的并机连接
			addWarningStatus(35,"8012");
			break;
		case 96://模块ID重复
			addWarningStatus(36,"8013");
			break;
		case 97://交流电源接反
			addWarningStatus(55,"3049");
			break;
		case 100: //市电恢复
			handleEvent("1002",false);
			_acstatus = 0;
			break;
		case 103: //PDU过电压告警
			handleEvent("3050",false);
			break;
		case 104: //PDU欠电压告警
			handleEvent("3051",false);
			break;
		case 105: //PDU温度过高告警
			handleEvent("3052",false);
		    break;
		case 106: //PDU风扇告警
			addWarningStatus(14,"3011");
			break;
		case 107: //PDU UPS通信断开
			handleEvent("3053",false);
			break;
		case 108: //PDU相序告警
			handleEvent("3054",false);
			break;
		case 109: //PDU支路过流告警
			handleEvent("3055",false);
			break;
		case 110: //PDU铜排过载告警
			handleEvent("3056",false);
			break;
		case 111: //PDU温度下降至正常
			handleEvent("3057",false);
			break;
		case 112: //PDU风扇故障或以停止
			handleEvent("3058",false);
			break;
		case 113: //输入过欠/压或者频率异常
			handleEvent("3059",false);
			break;
		case 114: //母排或其它外力切断PDU供电告警
			// Code 114 only records the value and raises no event, unlike 115 and 117, which also
			// call handleEvent.
			_outsource = 3;
			break;
		case 115: //母排或其它外力切断PDU供电恢复
			handleEvent("2001",false);
			_outsource = 4;
			break;
		case 116: //母排或其它外力切断PDU供电停机
			handleEvent("3061",false);
			break;
		case 117: //负载侧外力停机告警
			handleEvent("1006",false);
			_outsource = 6;
			break;
		case 118: //PDU铜排过载恢复
			handleEvent("3063",false);
			break;
		case 119: //PDU支路过流恢复
			handleEvent("3064",false);
			break;
		case 120: //PDU相序恢复
			handleEvent("3065",false);
			break;
		case 121: //PDU温度过高恢复
			handleEvent("3066",false);
			break;
		case 122: //蓄电池测试成功!
			if(getProtocol() instanceof SNMPPMV){
				BatteryTestEndHandler.endEvent(getDeviceName(),getProtocol().getProtocolID());
				break;
			}
			handleEvent("4003",false);
			BatteryTestEndHandler.clearTest();
			break;
		case 126: //UPS通信恢复
			handleEvent("3067",false);
			break;
		case 127: //电池极性接反
			addWarningStatus(54,"3048");
			break;
		default:
			break;
		}
	}
	/**
	 * Wraps capability in a Spring BeanWrapper and builds property names from each letter, so "P"
	 * gives enableP and capableP. Only readings of "0" or "1" touch the bean: enable is set to
	 * true and capable to whether the reading is "1". Any other reading leaves both properties
	 * unchanged. Errors from setPropertyValue, such as a missing property, are swallowed. Errors
	 * from snmp.get pass up to queryWorkInfo's catch.
	 */
	public void queryCapability() throws IOException{
		SNMPHandler snmp = getSNMPHandler();
		BeanWrapperImpl impl =  new BeanWrapperImpl(capability);
		String[][] cap2V = {
					{"P",".1.3.6.1.4.1.21111.1.1.11.1"},{"B",".1.3.6.1.4.1.21111.1.1.11.2"},{"R",".1.3.6.1.4.1.21111.1.1.11.3"},{"O",".1.3.6.1.4.1.21111.1.1.11.4"},
					{"S",".1.3.6.1.4.1.21111.1.1.11.5"},{"V",".1.3.6.1.4.1.21111.1.1.11.6"},{"E",".1.3.6.1.4.1.21111.1.1.11.7"},{"G",".1.3.6.1.4.1.21111.1.1.11.9"},
					{"D",".1.3.6.1.4.1.21111.1.1.11.10"},{"H",".1.3.6.1.4.1.21111.1.1.11.11"},{"C",".1.3.6.1.4.1.21111.1.1.11.12"},{"F",".1.3.6.1.4.1.21111.1.1.11.13"},
					{"T",".1.3.6.1.4.1.21111.1.1.11.14"},{"J",".1.3.6.1.4.1.21111.1.1.11.15"},{"K",".1.3.6.1.4.1.21111.1.1.11.16"},{"I",".1.3.6.1.4.1.21111.1.1.11.17"},
					{"L",".1.3.6.1.4.1.21111.1.1.11.18"},{"N",".1.3.6.1.4.1.21111.1.1.11.8"}
		};
		for(int i=0;i<cap2V.length;i++){
			String fieldName = "capable" + cap2V[i][0];
			String enableName = "enable" + cap2V[i][0];
			String snmpValue = snmp.get(cap2V[i][1]).toString();
			if(snmpValue.equals("0") || snmpValue.equals("1")){
				try {
					impl.setPropertyValue(enableName, true);
					if(snmpValue.equals("1")){
						impl.setPropertyValue(fieldName, true);
					}else{
						impl.setPropertyValue(fieldName, false);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Does nothing while processTrap(code, false) runs. Otherwise it handles the event without
	 * storing it and adds "a"+index, so (7, "4001") adds "a7".
	 */
	private final void addWarningStatus(int index, String eventCode) {
		if(!_trapWarnings){
			return;
		}
		EventsHandler.handleEvent(getDeviceName(), eventCode, getProtocol().getProtocolID(),false);
		_warnning.addWarning("a"+index);
	}
	@Override
	public String excuteCommand(String oid,String value,int datatype) {
		return super.excuteCommand(oid, value, datatype);
	}
}
