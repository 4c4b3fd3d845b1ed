/*
 * Turns each config call into one call on the monitor processor of the named port, looked up in
 * CommConnector's serial/USB processors and then its SNMP ones, with the generic call helper
 * mapping the outcomes to a uniform answer. The set, get, p39 and unsupported helpers only fix
 * which processor type is accepted and which refusal and error values come back. Purchase records
 * go through BatteryWarnDao, falling back to the stored record when no processor watches the port.
 * The SNMP tree addresses are a ';'-joined property, updated both in the loaded GlobalConfig and
 * in the properties file, while trap receivers are pushed straight to an SNMP card over UDP.
 */
package cn.com.sellato.rmiclass;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.CapabilityTaurus;
import cn.com.sellato.data.bean.ChargePerameterSet;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.LineVoltage;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.exception.UnsupportException;
import cn.com.sellato.monitor.AbstractMonitorProcessor;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.monitor.processor.P39Processor;
import cn.com.sellato.monitor.processor.P74Processor;
import cn.com.sellato.rmiInterface.ConfigServiceInterface;
import cn.com.sellato.snmp4j.UdpClient;
import cn.com.sellato.utilities.Constants;
import cn.com.sellato.utilities.PropertiesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The "config" RMI service: the parameters of the UPS on a port (the port name is the hostId or
 * type argument), through the monitor processor of that port, and the purchase records. A port
 * no processor watches answers "failure" (null, false, -1); a processor that cannot reach its UPS
 * answers "error". A parameter the protocol of the port has no command for is refused the way an
 * UnsupportException is: "failure" (null, -1).
 */
public class ConfigService implements ConfigServiceInterface {

	/**
	 * The three result strings are taken from AbstractMonitorProcessor so that answers built here
	 * match the ones the processors return themselves.
	 */
	private static final Logger logger = Logger.getLogger(ConfigService.class);
	private static final String SUCCESS = AbstractMonitorProcessor.SUCCESS;
	private static final String FAILURE = AbstractMonitorProcessor.FAILURE;
	private static final String ERROR = AbstractMonitorProcessor.ERROR;
	/**
	 * Property key of the ';'-separated SNMP tree addresses, read by getIpAddress and written by
	 * saveIpAddress.
	 */
	private static final String TREE_IPS = "GlobalConfig.upsTreeIpAddress";

	/**
	 * Purchase records, used when no processor watches a port and to persist records the page
	 * edits.
	 */
	private final BatteryWarnDao dao = new BatteryWarnDao();

	/** One call on the processor of a port. */
	private interface Call<P, T> {
		/**
		 * A dedicated interface rather than java.util.function.Function, because the lambdas must
		 * be able to throw the checked IOException and UnsupportException that call translates.
		 */
		T on(P processor) throws IOException, UnsupportException;
	}

	/** The processor of a port: the serial/USB one, else the SNMP one; null if none. */
	private MonitorProcessor proc(String hostId) {
		// The serial/USB map is asked first, so if the same name were in both maps the serial/USB
		// processor would be the one used.
		CommConnector connector = CommConnector.getInstance();
		MonitorProcessor p = connector.getCommProcesser(hostId);
		return p != null ? p : connector.getSNMPProcessers(hostId);
	}

	/** Runs the call if the port has a processor of that type; else, or if unsupported, refusal. */
	private <P, T> T call(String hostId, Class<P> type, T refusal, T error, Call<P, T> call) {
		// When proc gives null, isInstance is false, so a missing processor and one of the wrong
		// type both take the refusal branch without calling anything.
		MonitorProcessor p = proc(hostId);
		try {
			return type.isInstance(p) ? call.on(type.cast(p)) : refusal;
		} catch (UnsupportException e) {
			return refusal;
		} catch (IOException e) {
			// Only communication failures are logged, with the port name as the message, and they
			// return the separate error value so the page can tell an unreachable UPS from a
			// refused setting.
			logger.error(hostId, e);
			return error;
		}
	}

	/**
	 * Setters on any processor type: refusal is FAILURE and a communication failure is ERROR; the
	 * reply string of the processor is returned otherwise.
	 */
	private String set(String hostId, Call<MonitorProcessor, String> call) {
		return call(hostId, MonitorProcessor.class, FAILURE, ERROR, call);
	}

	/**
	 * Getters on any processor type: both refusal and error are null, so a null result cannot say
	 * which of the two happened.
	 */
	private <T> T get(String hostId, Call<MonitorProcessor, T> call) {
		return call(hostId, MonitorProcessor.class, null, null, call);
	}

	/**
	 * Accepts only a P39Processor; a port watched by a processor of another protocol gets the
	 * refusal value just as a port with no processor does.
	 */
	private <T> T p39(String type, T refusal, T error, Call<P39Processor, T> call) {
		return call(type, P39Processor.class, refusal, error, call);
	}

	private String setP39(String type, Call<P39Processor, String> call) {
		return p39(type, FAILURE, ERROR, call);
	}

	/** A parameter no protocol of the project has a command for. */
	private <T> T unsupported(String hostId, String parameter, T refusal) {
		// The lambda always throws, so this returns the refusal value in every case: with no
		// processor by the isInstance test, with one by the UnsupportException catch. Passing
		// refusal also as the error value keeps that true.
		return call(hostId, MonitorProcessor.class, refusal, refusal, p -> {
			throw new UnsupportException(parameter);
		});
	}

	private String unsupported(String hostId, String parameter) {
		return unsupported(hostId, parameter, FAILURE);
	}

	public String setCapability(String hostId, String name, boolean value) {
		return set(hostId, p -> p.setCapability(name, value));
	}

	public String setCapabilityTaurus(String hostId, int value) {
		return unsupported(hostId, "CapabilityTaurus");
	}

	public String setBypassLowVoltage(String hostId, int value) {
		return set(hostId, p -> p.setBypassLowVoltage(value));
	}

	public String setBypassHighVoltage(String hostId, int value) {
		return set(hostId, p -> p.setBypassHighVoltage(value));
	}

	public String setBypassLowFrequency(String hostId, float value) {
		return set(hostId, p -> p.setBypassLowFrequency(value));
	}

	/**
	 * Goes through the P39-only path, the same as setBatShutdownDelay, so any other protocol gets
	 * FAILURE.
	 */
	public String setbatShutdownDelayTime(String hostId, int value) {
		return setP39(hostId, p -> p.setBatShutdownDelay(value));
	}

	public String setPowerWalkIn(String hostId, int value) {
		return unsupported(hostId, "PowerWalkIn");
	}

	public String setBypassHighFrequency(String hostId, float value) {
		return set(hostId, p -> p.setBypassHighFrequency(value));
	}

	public String setBatn(String hostId, int value) {
		return set(hostId, p -> p.setBatn(value));
	}

	public String setBatgn(String hostId, int value) {
		return set(hostId, p -> p.setBatgn(value));
	}

	public String setHeh(String hostId, int value) {
		return set(hostId, p -> p.setHeh(value));
	}

	public String setHel(String hostId, int value) {
		return set(hostId, p -> p.setHel(value));
	}

	public String setPPD(String hostId, String value) {
		return set(hostId, p -> p.setPPD(value));
	}

	public String setFrel(String hostId, float value) {
		return set(hostId, p -> p.setFrel(value));
	}

	public String setFreh(String hostId, float value) {
		return set(hostId, p -> p.setFreh(value));
	}

	public String setOutputSocketDelayTime(String hostId, String type, int time) {
		return set(hostId, p -> p.setOutputSocketDelayTime(type, time));
	}

	/** The processor's record, or the stored one of the UPS last seen on the port. */
	public BuyInfo getBuyInfo(String hostId) {
		// With no live processor the last stored record for this port name is returned, so a page
		// can still show purchase data of a UPS that is disconnected.
		MonitorProcessor p = proc(hostId);
		return p != null ? p.getBuyInfo() : dao.getBuyInfoByPort(hostId);
	}

	public List<BuyInfo> getBuyInfo(Date startDate, Date stopDate) {
		return dao.getBuyInfos(startDate, stopDate);
	}

	public boolean getBuzzerCtrl(String hostId) {
		// Reads the buzzer flag from the live work data; false covers no processor and
		// communication errors as well as a buzzer that is off.
		return call(hostId, MonitorProcessor.class, false, false, p -> p.getWorkInfo().isBuzzerCtrl());
	}

	public Capability getCapability(String hostId) {
		return get(hostId, MonitorProcessor::getCapability);
	}

	public CapabilityTaurus getCapabilityTaurus(String hostId) {
		return unsupported(hostId, "CapabilityTaurus", null);
	}

	public int getOutputSocketDelayTime(String hostId, String area) {
		// -1 stands for both a refused and a failed read, since delay times are not negative.
		return call(hostId, MonitorProcessor.class, -1, -1, p -> p.getOutputSocketDelayTime(area));
	}

	public BatteryNumber getBatteryNumber(String hostId) {
		return get(hostId, MonitorProcessor::getBatteryNumber);
	}

	public Bypass getBypass(String hostId) {
		return get(hostId, MonitorProcessor::getBypass);
	}

	public HighEfficiencyVoltage getHighEfficiencyVoltage(String hostId) {
		return get(hostId, MonitorProcessor::getHighEfficiencyVoltage);
	}

	public ChargePerameterSet getChargePerameterSet(String hostId) {
		return unsupported(hostId, "ChargePerameterSet", null);
	}

	public String setChargeCurrent(String hostId, float value) {
		return unsupported(hostId, "ChargeCurrent");
	}

	public String setBatTestV(String hostId, int value) {
		return unsupported(hostId, "BatTestV");
	}

	public String setOverChargeV(String hostId, int value) {
		return unsupported(hostId, "OverChargeV");
	}

	public PhaseAngle getPPD(String hostId) {
		return get(hostId, MonitorProcessor::getPPD);
	}

	/**
	 * The page sends only the purchase data: the record keeps its UPS, protocol and port, and its
	 * name where none is sent.
	 */
	public boolean setBuyInfo(String hostId, BuyInfo buyInfo) {
		// The processor is looked up before the record so that the same processor instance gets
		// the updated record at the end.
		MonitorProcessor p = proc(hostId);
		// Uses getBuyInfo above, so the old record comes from the processor if there is one, else
		// from the database; no record at all means nothing is saved and false is returned.
		BuyInfo old = getBuyInfo(hostId);
		if (old == null) {
			return false;
		}
		// Identity fields always come from the old record, overwriting whatever the page sent, so
		// the update cannot move the record to another UPS or port.
		buyInfo.setDeviceId(old.getDeviceId());
		buyInfo.setPtid(old.getPtid());
		buyInfo.setPortName(old.getPortName());
		// Only a null name is replaced; an empty string from the page is kept as the new name.
		if (buyInfo.getUpsCName() == null) {
			buyInfo.setUpsCName(old.getUpsCName());
		}
		// The database is updated first, then the live processor, so a port with no processor
		// still gets the change stored.
		dao.updateBuyInfo(buyInfo);
		if (p != null) {
			p.setBuyInfo(buyInfo);
		}
		return true;
	}

	public String setDefault(String hostId) {
		return set(hostId, MonitorProcessor::setDefault);
	}

	/** Adds an address to the ';'-separated addresses the SNMP search and the traps accept. */
	public void updateIpAddress(String newIP) {
		// Works on a fresh list parsed from the property, so changes here reach the settings only
		// through saveIpAddress.
		ArrayList<String> ips = getIpAddress();
		// A duplicate address leaves the list and the property file untouched.
		if (!ips.contains(newIP)) {
			ips.add(newIP);
			saveIpAddress(ips);
		}
	}

	public ArrayList<String> getIpAddress() {
		String ips = PropertiesUtils.getProperty(TREE_IPS);
		ArrayList<String> list = new ArrayList<String>();
		if (ips != null && !ips.isEmpty()) {
			list.addAll(Arrays.asList(ips.split(";")));
		}
		return list;
	}

	public void deleteIpAddress(String name) {
		ArrayList<String> ips = getIpAddress();
		// remove takes the first equal entry only, and the file is rewritten only when something
		// was removed.
		if (ips.remove(name)) {
			saveIpAddress(ips);
		}
	}

	private void saveIpAddress(List<String> ips) {
		// An empty list joins to "", which getIpAddress reads back as an empty list.
		String value = String.join(";", ips);
		// The loaded settings are changed before the file is written, so the new list is in use
		// even when the write fails; that failure is only logged.
		PropertiesUtils.getGlobalConfig().setUpsTreeIpAddress(value);
		try {
			PropertiesUtils.updateProperty(TREE_IPS, value);
		} catch (Exception e) {
			logger.error(TREE_IPS, e);
		}
	}

	/** Gives the SNMP card at ups_ip its two trap receivers (ips ';'-separated) and saves them. */
	public void addTrapIpAddress(String ups_ip, String ips) {
		UdpClient udp = null;
		try {
			udp = new UdpClient(ups_ip);
			// Addresses are paired with the trap commands by position: the first address goes with
			// the first trap command, the second with the second, and any beyond two are ignored;
			// one address sets only the first receiver.
			String[] list = ips.split(";");
			String[] commands = { Constants.SNMP_SET_TRAPIP1, Constants.SNMP_SET_TRAPIP2 };
			for (int i = 0; i < list.length && i < commands.length; i++) {
				// Each command's reply is read before the next send, keeping the request/reply
				// pairs in step; the reply content is not checked.
				udp.send(commands[i] + list[i]);
				udp.receive();
			}
			// The save command is sent after the trap addresses so that the card stores them.
			udp.send(Constants.SNMP_SAVE);
			udp.receive();
		} catch (IOException e) {
			// Failures are only logged; the caller gets no result and cannot tell whether the card
			// was updated.
			logger.error(ups_ip, e);
		} finally {
			// udp stays null if the constructor threw, so the connection is closed only when it
			// was opened.
			if (udp != null) {
				udp.disconnect();
			}
		}
	}

	public boolean setBatLow(String hostId, int value) {
		// Boolean setters collapse refusal and communication error into false.
		return call(hostId, MonitorProcessor.class, false, false, p -> p.setBatLow(value));
	}

	public BatLowVoltage getBatLow(String hostId) {
		return get(hostId, MonitorProcessor::getBatLow);
	}

	public boolean setPGR(String hostId, String value) {
		return call(hostId, MonitorProcessor.class, false, false, p -> p.setPGR(value));
	}

	public boolean setPBT(String hostId, String value) {
		return call(hostId, MonitorProcessor.class, false, false, p -> p.setPBT(value));
	}

	public String queryQGR(String hostId) {
		// Queries are routed through set, so FAILURE or ERROR takes the place of the UPS's reply
		// when the query cannot be made.
		return set(hostId, MonitorProcessor::queryQGR);
	}

	public String queryQBT(String hostId) {
		return set(hostId, MonitorProcessor::queryQBT);
	}

	public String setBatMaxBakTime(String hostId, int value) {
		return unsupported(hostId, "BatMaxBakTime");
	}

	public int getBatMaxBakTime(String hostId) {
		return unsupported(hostId, "BatMaxBakTime", -1);
	}

	public String setChargingCurrent(String type, int value) {
		return setP39(type, p -> p.setChargingCurrent(value));
	}

	public String setTotalCapacity(String type, int value) {
		return setP39(type, p -> p.setTotalCapacity(value));
	}

	public String setBatShutdownDelay(String type, int value) {
		return setP39(type, p -> p.setBatShutdownDelay(value));
	}

	public String setBatLowCapacity(String type, int value) {
		return setP39(type, p -> p.setBatLowCapacity(value));
	}

	public String setBatTestStopVol(String type, double value) {
		return setP39(type, p -> p.setBatTestStopVol(value));
	}

	public String setBatTestStopTime(String type, int value) {
		return setP39(type, p -> p.setBatTestStopTime(value));
	}

	public String setConverterModeOutFre(String type, int value) {
		return setP39(type, p -> p.setConverterModeOutFre(value));
	}

	public String setBatMinCutOffVol(String type, double value) {
		return setP39(type, p -> p.setBatMinCutOffVol(value));
	}

	public String setPeriodSelfTest(String type, int value) {
		return setP39(type, p -> p.setPeriodSelfTest(value));
	}

	public String setBatLowVoltage(String type, double value) {
		return setP39(type, p -> p.setBatLowVoltage(value));
	}

	public String setBatShutdownCapacity(String type, int value) {
		return setP39(type, p -> p.setBatShutdownCapacity(value));
	}

	public String setBatTestStopCapacity(String type, int value) {
		return setP39(type, p -> p.setBatTestStopCapacity(value));
	}

	public String setEpoFunction(String type, int value) {
		return setP39(type, p -> p.setEpoFunction(value));
	}

	public ParameterSettings getParameterSettings(String type) {
		MonitorProcessor p = proc(type);
		// P74 processors are asked directly; every other port goes through the P39-only path,
		// which gives null for other protocols and for errors.
		if (p instanceof P74Processor) {
			return ((P74Processor) p).queryParameterSettings();
		}
		return p39(type, null, null, P39Processor::queryParameterSettings);
	}

	public String setBID(String type, String terminal, Date value) {
		return setP39(type, p -> p.setBID(terminal, value));
	}

	public String setBMD(String type, String terminal, Date value) {
		return setP39(type, p -> p.setBMD(terminal, value));
	}

	public String setSID(String type, String terminal, Date value) {
		return setP39(type, p -> p.setSID(terminal, value));
	}

	public String setSMD(String type, String terminal, Date value) {
		return setP39(type, p -> p.setSMD(terminal, value));
	}

	public Date queryBID(String type, String terminal) {
		return p39(type, null, null, p -> p.queryBID(terminal));
	}

	public Date queryBMD(String type, String terminal) {
		return p39(type, null, null, p -> p.queryBMD(terminal));
	}

	public Date querySID(String type, String terminal) {
		return p39(type, null, null, p -> p.querySID(terminal));
	}

	public Date querySMD(String type, String terminal) {
		return p39(type, null, null, p -> p.querySMD(terminal));
	}

	public String setSCB(String type, String value) {
		return setP39(type, p -> p.setSCB(value));
	}

	public String querySPR(String type) {
		// Like the other P39 queries, the reply string is returned as is, with FAILURE or ERROR
		// replacing it on refusal or failure.
		return setP39(type, P39Processor::querySPR);
	}

	public String querySCB(String type) {
		return setP39(type, P39Processor::querySCB);
	}

	public String setBATAH(String type, int value) {
		return unsupported(type, "BATAH");
	}

	public String setBaud(String type, int value) {
		return unsupported(type, "Baud");
	}

	/** No port is given, and no protocol of the project has the command. */
	public String setCFTD(String value) {
		return FAILURE;
	}

	public String setCHMC(String type, float value) {
		return unsupported(type, "CHMC");
	}

	public String setCHTC(String type, int value) {
		return unsupported(type, "CHTC");
	}

	public String setCLDL(String type) {
		return unsupported(type, "CLDL");
	}

	public String setMADD(String type, int value) {
		return unsupported(type, "MADD");
	}

	public String setPFTD(String type) {
		return unsupported(type, "PFTD");
	}

	public String setPLFH(String type, float value) {
		return unsupported(type, "PLFH");
	}

	public String setPLFL(String type, float value) {
		return unsupported(type, "PLFL");
	}

	public String setPLVH(String type, int value) {
		return unsupported(type, "PLVH");
	}

	public String setPLVL(String type, int value) {
		return unsupported(type, "PLVL");
	}

	public String setREEP(String type) {
		return unsupported(type, "REEP");
	}

	/** SBDT is the command of the battery shutdown delay. */
	public String setSBDT(String type, int value) {
		// Shares the P39 path of setBatShutdownDelay, so its refusal and error answers are the
		// same.
		return setBatShutdownDelay(type, value);
	}

	public String setSBHV(String type, float value) {
		return unsupported(type, "SBHV");
	}

	public String setSBNV(String type, float value) {
		return unsupported(type, "SBNV");
	}

	public String setSBSV(String type, float value) {
		return unsupported(type, "SBSV");
	}

	public String setSBTT(String type, int value) {
		return unsupported(type, "SBTT");
	}

	public String setSBTV(String type, float value) {
		return unsupported(type, "SBTV");
	}

	public String setSIPT(String type, int phase, int value) {
		return unsupported(type, "SIPT");
	}

	public String setSIPV(String type, int value) {
		return unsupported(type, "SIPV");
	}

	public String setSOPF(String type, float value) {
		return unsupported(type, "SOPF");
	}

	public String setSOPT(String type, int route, int value) {
		return unsupported(type, "SOPT");
	}

	public String setSSTN(String type, int phase, int value) {
		return unsupported(type, "SSTN");
	}

	public String setSTIME(String type, Date start, Date end) {
		return unsupported(type, "STIME");
	}

	public String setSVOL(String type, int value) {
		return unsupported(type, "SVOL");
	}

	public String setSOPV(String type, int value) {
		return unsupported(type, "SOPV");
	}

	public String setSPWIT(String type, int value) {
		return unsupported(type, "SPWIT");
	}

	public String setSPWID(String type, int value) {
		return unsupported(type, "SPWID");
	}

	public String setSBLF(String type, int value) {
		return unsupported(type, "SBLF");
	}

	public String setSMOD(String type, int value) {
		return unsupported(type, "SMOD");
	}

	public String setSDATE(String type, String time, Date value) {
		return unsupported(type, "SDATE");
	}

	public Date queryTIME(String type) {
		return unsupported(type, "TIME", null);
	}

	public String setSABTP(String type, int Amax, int Vmax, int Amin, int Vmin, int SOPF, int SBLF) {
		return unsupported(type, "SABTP");
	}

	public LineVoltage getLine(String hostId) {
		// Needs an AbstractMonitorProcessor, as getLine is called on that class; a processor of
		// another type gets null.
		return call(hostId, AbstractMonitorProcessor.class, null, null, AbstractMonitorProcessor::getLine);
	}

	/** The command named by the page, with its value, as it is: "success" on "(ACK". */
	public String setNewParameter(String type, String name, String value) {
		// The command is the name with the value appended directly, for example name "X" and value
		// "12" send "X12"; any reply other than "(ACK", compared ignoring case, becomes FAILURE.
		return set(type, p -> "(ACK".equalsIgnoreCase(p.excuteCommand(name + value, true)) ? SUCCESS : FAILURE);
	}
}
