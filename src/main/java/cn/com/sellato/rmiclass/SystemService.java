/*
 * Serves the system settings pages by passing each call to a DAO, to the database settings in
 * ConfigDao, to the property files through PropertiesUtils and Config, or to the live ports and
 * SNMP cards held by CommConnector. The manager password and the mail password are stored only in
 * the form AES128CBC.encryptLocal gives; the mail password is read back with descryptLocal. The
 * Modbus and SNMP address settings are kept as one property string each, which the methods read,
 * rewrite whole and reload. The package-level processor helper is shared with HistoryService.
 */
package cn.com.sellato.rmiclass;

import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.snmp.SearchIP;
import cn.com.sellato.communicate.snmp.SearchSNMPInternal;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.Area;
import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.DeviceComboBox;
import cn.com.sellato.data.bean.EMDWarnData;
import cn.com.sellato.data.bean.EletricEvent;
import cn.com.sellato.data.bean.EmailInfo;
import cn.com.sellato.data.bean.EmdConfig;
import cn.com.sellato.data.bean.EmdInfo;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.ModBusConfig;
import cn.com.sellato.data.bean.ModbusSet;
import cn.com.sellato.data.bean.SNMPConfig;
import cn.com.sellato.data.bean.SmsInfo;
import cn.com.sellato.data.dao.AreaDao;
import cn.com.sellato.data.dao.ComputerDao;
import cn.com.sellato.data.dao.ConfigDao;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.data.dao.EmdDao;
import cn.com.sellato.data.dao.EventConfigDao;
import cn.com.sellato.data.dao.SnmpConfigDao;
import cn.com.sellato.mail.MailUtil;
import cn.com.sellato.modem.ModemAdapter;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.rmiInterface.SystemServiceInterface;
import cn.com.sellato.snmp4j.SnmpTrap;
import cn.com.sellato.snmpmrg.bean.SNMPInfo;
import cn.com.sellato.utilities.AES128CBC;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.WakeupUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanWrapperImpl;

/**
 * The "system" RMI service: login and password, mail and SMS settings and their tests, event
 * settings, computers, devices, areas, EMD sensors, Modbus ports, SNMP cards and their users.
 */
public class SystemService implements SystemServiceInterface {

	/**
	 * Names that are both EmailInfo bean properties and the suffixes of the database keys
	 * "EmailInfo.<key>", copied by BeanWrapperImpl in both directions. A key added here needs a
	 * matching bean property, or setPropertyValue throws. The password and the encryption mode are
	 * left out because they are stored in another form.
	 */
	private static final String[] EMAIL_KEYS = { "smtp", "port", "sender", "account", "recievers", "needAuth" };
	/**
	 * Serves as the read list of getEmdWarnData and as the only names updateEmdWarnData accepts.
	 */
	private static final String[] EMD_WARN_KEYS = { "maxTemp", "minTemp", "maxHumidity", "minHumidity" };

	/**
	 * The DAOs are made once per service instance; ConfigDao and EventConfigDao are made per call
	 * or used through their static qryValue.
	 */
	private final DeviceDao deviceDao = new DeviceDao();
	private final ComputerDao computerDao = new ComputerDao();
	private final AreaDao areaDao = new AreaDao();
	private final EmdDao emdDao = new EmdDao();
	private final SnmpConfigDao snmpConfigDao = new SnmpConfigDao();

	@Override
	public String userLogin(String loginType, String password) {
		// loginType takes no part; the password alone decides.
		return validatePassword(password) ? "success" : "failure";
	}

	/** Compares the password's stored form with the stored manager password. */
	@Override
	public boolean validatePassword(String password) {
		// The null check keeps null out of encryptLocal. The encoded forms are compared, so the
		// stored password is never decoded. With no stored value, equals(null) is false and every
		// login fails.
		return password != null && AES128CBC.encryptLocal(password).equals(ConfigDao.qryValue("managerPassword"));
	}

	/** Stores the password (encoded) and answers it, as the web compares. */
	@Override
	public String updateManagerPassword(String password) {
		new ConfigDao().updateValue("managerPassword", AES128CBC.encryptLocal(password));
		return password;
	}

	@Override
	public SmsInfo getSmsInfo() {
		SmsInfo info = new SmsInfo();
		PropertiesUtils.wrapProperties(info);
		return info;
	}

	@Override
	public SmsInfo updateSmsInfo(SmsInfo smsInfo) {
		// Null, not the echoed bean, tells the caller that the properties could not be written.
		try {
			PropertiesUtils.updateProperties(smsInfo);
			return smsInfo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The mail settings as SendEventsUtil reads them from the database. */
	@Override
	public EmailInfo getEmailInfo() {
		BeanWrapperImpl info = new BeanWrapperImpl(new EmailInfo());
		for (String key : EMAIL_KEYS) {
			info.setPropertyValue(key, ConfigDao.qryValue("EmailInfo." + key));
		}
		// Must stay the decoding pair of the encryptLocal call in updateEmailInfo, or the password
		// read back is not the one saved.
		info.setPropertyValue("password", AES128CBC.descryptLocal(ConfigDao.qryValue("EmailInfo.password")));
		String encrypt = ConfigDao.qryValue("EmailInfo.encrypt");
		// Exactly one flag is true for "none", "TLS" or "SSL" in any letter case, for example
		// "tls" sets enableTLS. Any other stored text, or none at all, leaves all three false,
		// since equalsIgnoreCase(null) is false.
		info.setPropertyValue("enableNone", "none".equalsIgnoreCase(encrypt));
		info.setPropertyValue("enableTLS", "TLS".equalsIgnoreCase(encrypt));
		info.setPropertyValue("enableSSL", "SSL".equalsIgnoreCase(encrypt));
		return (EmailInfo) info.getWrappedInstance();
	}

	@Override
	public EmailInfo updateEmailInfo(EmailInfo emailInfo) {
		ConfigDao dao = new ConfigDao();
		BeanWrapperImpl info = new BeanWrapperImpl(emailInfo);
		for (String key : EMAIL_KEYS) {
			// String.valueOf turns a null property into the text "null", and a boolean such as
			// needAuth into "true" or "false".
			dao.updateValue("EmailInfo." + key, String.valueOf(info.getPropertyValue(key)));
		}
		dao.updateValue("EmailInfo.password", AES128CBC.encryptLocal(emailInfo.getPassword()));
		// TLS wins when both TLS and SSL are set; enableNone is not read, so neither flag set
		// means "none".
		dao.updateValue("EmailInfo.encrypt", emailInfo.isEnableTLS() ? "TLS" : emailInfo.isEnableSSL() ? "SSL" : "none");
		return emailInfo;
	}

	/** Sends a test mail to each of the comma-separated addresses. */
	@Override
	public String testMailConfig(EmailInfo emailInfo, String email) {
		// Stops at the first address that fails, so the ones before it already have their mail.
		// "a@x, b@y" gives two sends to the trimmed addresses.
		for (String to : email.split(",")) {
			if (!new MailUtil().send(emailInfo, to.trim(), "Test mail", "This is a test mail of the UPS monitor.")) {
				return "failure";
			}
		}
		return "success";
	}

	/** The setting of the event hostState (an event id); the settings are per event. */
	@Override
	public EletricEvent getEventConfigById(String hostId, int hostState) {
		// hostId is not used; the event id is the number hostState as text.
		return new EventConfigDao().getEventConfigById(String.valueOf(hostState));
	}

	@Override
	public EletricEvent setEventConfig(EletricEvent eletricEvent) {
		EventConfigDao dao = new EventConfigDao();
		dao.updateEventConfig(eletricEvent);
		// Reads the event back after the update, so the caller gets what was stored rather than
		// what it sent.
		return dao.getEventConfigById(eletricEvent.getEventId());
	}

	/** The setting of the event; the settings are per event, whatever the device or category. */
	@Override
	public EletricEvent getEventConfigSameData(String eventId, String categories) {
		return new EventConfigDao().getEventConfigById(eventId);
	}

	@Override
	public EletricEvent getEventConfig(String eventId, String deviceId) {
		// The device id goes in as the category, which getEventConfigSameData does not use.
		return getEventConfigSameData(eventId, deviceId);
	}

	@Override
	public EletricEvent setEventConfig(EletricEvent eletricEvent, String deviceId) {
		return setEventConfig(eletricEvent);
	}

	/** Wakes the stored computers of the addresses. */
	@Override
	public String testNetworkWake(String[] hostids) {
		List<ComputerConfig> list = new ArrayList<ComputerConfig>();
		for (String ip : hostids) {
			// An address may match several stored computers or none; one with no match adds
			// nothing. The answer is "success" whatever the wake-up does.
			list.addAll(computerDao.selectComputer(ip));
		}
		new WakeupUtils(list).start();
		return "success";
	}

	@Override
	public ArrayList<String> getPorts() {
		return CommConnector.getInstance().getPorts();
	}

	/** Sends a test SMS to each of the comma-separated numbers through the modem. */
	@Override
	public String testSms(SmsInfo sms) {
		// A bit value that is not a number throws NumberFormatException to the caller. The numbers
		// are split on commas and not trimmed.
		ModemAdapter modem = new ModemAdapter(sms.getComPort(), Integer.parseInt(sms.getBit()), sms.getMobileNums().split(","),
				"This is a test SMS of the UPS monitor.");
		// The SMS flag picks PDU or AT mode for the send; either result maps to "success" or
		// "failure".
		return (sms.isPdu() ? modem.startSendForPDU() : modem.startSendForAT()) ? "success" : "failure";
	}

	@Override
	public ArrayList<LocalComs> getLocalComs() {
		return CommConnector.getInstance().getLocalComs();
	}

	@Override
	public String getShowExchangeValue() {
		return Config.getString("showExchangeValue");
	}

	@Override
	public void updateShowExchangeValue(String value) {
		Config.updateProperty("showExchangeValue", value);
	}

	@Override
	public String getCustomer() {
		return MyConstants.Customized;
	}

	/**
	 * The text of the named file in config/; a protocol's event file (eletricEvents_&lt;ptid&gt;.xml)
	 * that is not there is the general eletricEvents.xml. Null if missing.
	 */
	@Override
	public String loadCurrentXML(String customer) {
		// The folder is relative to the working directory. Any name whose file is missing falls
		// back to eletricEvents.xml, not only event files; null comes only from a failed read.
		File dir = new File(System.getProperty("user.dir"), "config");
		File file = new File(dir, customer);
		try {
			return Files.readString((file.exists() ? file : new File(dir, "eletricEvents.xml")).toPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String insertEmdInfo(EmdInfo emd) {
		return String.valueOf(emdDao.insertEmdInfo(emd));
	}

	@Override
	public boolean insertEmdConfig(EmdConfig emdConfig) {
		return emdDao.insertEmdConfig(emdConfig);
	}

	@Override
	public boolean deleteEmdInfo(String id) {
		return emdDao.deleteEmdInfo(id);
	}

	@Override
	public boolean emdInfoIsUsed(String id) {
		return emdDao.emdInfoIsUsed(id);
	}

	@Override
	public boolean deleteEmdConfig(String id, int eid) {
		return emdDao.deleteEmdConfig(id, eid);
	}

	@Override
	public boolean updateEmdInfo(EmdInfo emdInfo) {
		return emdDao.updateEmdInfo(emdInfo);
	}

	@Override
	public boolean updateEmdConfig(EmdConfig emdConfig) {
		return emdDao.updateEmdConfig(emdConfig);
	}

	@Override
	public ArrayList<EmdInfo> selectEmdInfo() {
		return emdDao.selectEmdInfo(null);
	}

	@Override
	public ArrayList<EmdInfo> selectEmdInfo(int emdId) {
		return emdDao.selectEmdInfo(emdId);
	}

	@Override
	public ArrayList<EmdConfig> selectEmdConfig() {
		return emdDao.selectEmdConfig();
	}

	@Override
	public ArrayList<String> getEmdIDList() {
		return emdDao.selectEmdIds();
	}

	/** The warning limits, kept in the database under EMDWarnData.&lt;key&gt;. */
	@Override
	public EMDWarnData getEmdWarnData() {
		BeanWrapperImpl data = new BeanWrapperImpl(new EMDWarnData());
		for (String key : EMD_WARN_KEYS) {
			data.setPropertyValue(key, ConfigDao.qryValue("EMDWarnData." + key));
		}
		return (EMDWarnData) data.getWrappedInstance();
	}

	@Override
	public boolean updateEmdWarnData(String ccCode, String warnData) {
		// An unknown name is rejected without writing anything.
		if (!Arrays.asList(EMD_WARN_KEYS).contains(ccCode)) {
			return false;
		}
		new ConfigDao().updateValue("EMDWarnData." + ccCode, warnData);
		return true;
	}

	/** The Modbus settings of each port, from GlobalConfig.modBusComConfig (defaults for a port without). */
	@Override
	public ArrayList<ModbusSet> queryAllModbusSet(List<String> hostIds) {
		// Reloads the Modbus settings from the properties first, so a change made by addModbusSet
		// shows here.
		PropertiesUtils.setModBusConfigs();
		ArrayList<ModbusSet> list = new ArrayList<ModbusSet>();
		for (String port : hostIds) {
			ModBusConfig config = PropertiesUtils.getModBusConfigbyComPort(port);
			ModbusSet set = new ModbusSet();
			set.setPortName(port);
			set.setBaudrate(config.getBaudrate());
			set.setParity(config.getParity());
			set.setStopBit(config.getStopBit());
			set.setDataBit(config.getDataBit());
			set.setDeviceIds(config.getDeviceIds());
			list.add(set);
		}
		return list;
	}

	/** Stores the ports' settings in GlobalConfig.modBusComConfig, replacing those of the same ports. */
	@Override
	public boolean addModbusSet(List<ModbusSet> list) {
		PropertiesUtils.setModBusConfigs();
		Map<String, String> entries = new LinkedHashMap<String, String>();
		// Keyed by port, so a port sent in the list replaces the stored entry of the same port and
		// keeps its place; new ports go at the end. Stored COM1 and COM2 plus a sent COM2 and COM3
		// give COM1, the new COM2, then COM3.
		for (ModBusConfig c : PropertiesUtils.getModBusConfig().values()) {
			entries.put(c.getComPort(), c.getComPort() + "," + c.getBaudrate() + "," + c.getParity() + "," + c.getStopBit()
					+ "," + c.getDataBit() + "," + c.getDeviceIds());
		}
		for (ModbusSet s : list) {
			entries.put(s.getPortName(), s.getPortName() + "," + s.getBaudrate() + "," + s.getParity() + "," + s.getStopBit()
					+ "," + s.getDataBit() + "," + s.getDeviceIds());
		}
		try {
			// Each entry is port,baudrate,parity,stopBit,dataBit,deviceIds; the entries are joined
			// with ";". On a failed write the property is left unchanged and false is returned.
			PropertiesUtils.updateProperty("GlobalConfig.modBusComConfig", String.join(";", entries.values()));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Reloads after the write so the settings in memory match the file.
		PropertiesUtils.setModBusConfigs();
		return true;
	}

	@Override
	public ArrayList<ComputerConfig> selectComputer(String computer) {
		return computerDao.selectComputer(computer);
	}

	@Override
	public ArrayList<String> selectComputerIps() {
		return computerDao.selectComputerIps();
	}

	@Override
	public boolean deleteComputer(String ip) {
		return computerDao.deleteComputer(ip);
	}

	@Override
	public boolean insertComputer(ComputerConfig computer) {
		return computerDao.insertComputer(computer);
	}

	@Override
	public boolean updateComputer(ComputerConfig computer) {
		return computerDao.updateComputer(computer);
	}

	@Override
	public ArrayList<DeviceBean> selectDeviceList() {
		return deviceDao.selectDeviceList();
	}

	/** The devices of the area (0: any) whose port and name contain the given texts. */
	@Override
	public ArrayList<DeviceBean> selectDeviceListBy(int type, String language, String local) {
		return deviceDao.selectDeviceListBy(type, language, local);
	}

	@Override
	public ArrayList<String> selectDevicePtidList() {
		return deviceDao.selectDevicePtidList();
	}

	@Override
	public DeviceBean selectDeviceByNo(int frecno) {
		return deviceDao.selectDeviceByNo(frecno);
	}

	@Override
	public boolean updateDevice(DeviceBean device) {
		return deviceDao.updateDevice(device);
	}

	/** Whether the device's area has room for it under the most devices an area may hold. */
	@Override
	public boolean checkMaxNum(DeviceBean device) {
		// The comparison is strict: with a limit of 10 and 10 counted, the answer is false. With
		// no limit set the limit is 0, so the answer is always false.
		return deviceDao.countAreaDevices(device.getArea(), device.getF_recno()) < getMaxAreaItemNum();
	}

	@Override
	public ArrayList<Area> selectAreaList() {
		return areaDao.selectAreaList();
	}

	@Override
	public int selectFrecno(String ptid) {
		return deviceDao.selectFrecno(ptid);
	}

	@Override
	public boolean insertArea(Area area) {
		return areaDao.insertArea(area);
	}

	@Override
	public boolean deleteArea(int area) {
		return areaDao.deleteArea(area);
	}

	@Override
	public boolean areaIsUsed(int area) {
		// The area counts as used as soon as one device is counted in it.
		return deviceDao.countAreaDevices(area, 0) > 0;
	}

	@Override
	public boolean updateArea(Area area) {
		return areaDao.updateArea(area);
	}

	/** The area pictures of the web app. */
	@Override
	public ArrayList<String> getBackImages() {
		// Relative to the working directory; list() gives null when the folder is missing, which
		// yields an empty list. Names are sorted.
		String[] names = new File(System.getProperty("user.dir"), "WebContent/images/bgImages").list();
		ArrayList<String> list = new ArrayList<String>();
		if (names != null) {
			Arrays.sort(names);
			list.addAll(Arrays.asList(names));
		}
		return list;
	}

	@Override
	public boolean setMaxAreaItemNum(int areaItemNum) {
		// Always true; a failed update is not reported here.
		new ConfigDao().updateValue("maxAreaItemNum", String.valueOf(areaItemNum));
		return true;
	}

	/** The most devices an area may hold; 0 when not set. */
	@Override
	public int getMaxAreaItemNum() {
		String value = ConfigDao.qryValue("maxAreaItemNum");
		// A stored value that is not a whole number throws NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value);
	}

	/**
	 * The MAC address of the address: of a local interface, else from the system's ARP table
	 * (/proc/net/arp); "" if unknown.
	 */
	@Override
	public String getMacAddressByIP(String ip) {
		try {
			// getByName may resolve a host name; getByInetAddress finds an interface only for an
			// address of this host.
			NetworkInterface nif = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
			byte[] mac = nif == null ? null : nif.getHardwareAddress();
			if (mac != null) {
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					// Each byte becomes two lowercase hex digits, joined by colons; the byte -1
					// gives "ff".
					sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
				}
				return sb.toString();
			}
			// Each line of this table has the address in the first column and the hardware address
			// in the fourth; the header line never matches an address. Where the file does not
			// exist the read throws and "" is returned.
			for (String line : Files.readAllLines(new File("/proc/net/arp").toPath())) {
				String[] cols = line.trim().split("\\s+");
				if (cols.length > 3 && cols[0].equals(ip)) {
					return cols[3];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public boolean deleteDevice(int frecno) {
		return deviceDao.deleteDevice(frecno);
	}

	/** Whether the device's port or SNMP card has an open processor. */
	@Override
	public boolean checkDeviceIsRunning(int hostId) {
		DeviceBean device = deviceDao.selectDeviceByNo(hostId);
		MonitorProcessor processor = device == null ? null : processor(device.getPortName());
		// A processor that exists but is closed counts as not running.
		return processor != null && !processor.closed();
	}

	@Override
	public void setMonitorModel(String monitorModel) {
		Config.updateProperty("monitorModel", monitorModel);
	}

	@Override
	public ArrayList<String> getSNMPIPs() {
		ArrayList<String> list = new ArrayList<String>();
		// Empty parts between or around ";" are dropped, and each address is trimmed.
		for (String ip : PropertiesUtils.getProperty("SnmpIps").split(";")) {
			if (!ip.trim().isEmpty()) {
				list.add(ip.trim());
			}
		}
		return list;
	}

	/** Keeps the card's address in SnmpIps and hands it to the SNMP search. */
	@Override
	public boolean addSNMPIP(String newip) {
		try {
			// If the address cannot be stored, false is returned and the SNMP search is not told.
			CommConnector.getInstance().putSnmpipToproperty(newip);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		SearchSNMPInternal.addIP(newip);
		return true;
	}

	/** Takes the card's address out of SnmpIps and closes its processor. */
	@Override
	public boolean delSNMPIP(String delip) {
		ArrayList<String> ips = getSNMPIPs();
		// Removes only the first equal entry. An address not in the list leaves it unchanged; the
		// property is still rewritten and any processor for it is closed.
		ips.remove(delip);
		try {
			PropertiesUtils.updateProperty("SnmpIps", String.join(";", ips));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		MonitorProcessor processor = CommConnector.getInstance().getSNMPProcessers(delip);
		if (processor != null) {
			// The processor is closed before CommConnector drops it.
			processor.close();
			CommConnector.getInstance().removeSnmpProcesser(delip);
		}
		return true;
	}

	/**
	 * "snmp": the SNMP cards the search found (List of SNMPInfo); "scan": hands the addresses in
	 * params that answer to the SNMP search (Boolean); "restartTrap": listens for traps again, on
	 * the port set now (Boolean). Anything else: null.
	 */
	@Override
	public Object getNewInfos(Object obj, Object[] params) {
		// equals on the string literals means an obj that is not one of these strings gets null.
		if ("snmp".equals(obj)) {
			ArrayList<SNMPInfo> list = new ArrayList<SNMPInfo>();
			for (String ip : SearchIP.getMaps().getSNMPIps()) {
				SNMPInfo info = new SNMPInfo();
				info.setIpAddress(ip);
				list.add(info);
			}
			return list;
		} else if ("scan".equals(obj)) {
			for (Object ip : params) {
				// Addresses that do not answer are skipped; the result is TRUE whatever the scan
				// found.
				if (CommConnector.getInstance().snmpIsLink(ip.toString().trim())) {
					SearchSNMPInternal.addIP(ip.toString());
				}
			}
			return Boolean.TRUE;
		} else if ("restartTrap".equals(obj)) {
			// The old listener is closed before the new SnmpTrap is made, so the listener
			// afterwards is the one that read the current trap port.
			if (CommConnector.trap != null) {
				CommConnector.trap.close();
			}
			CommConnector.trap = new SnmpTrap();
			CommConnector.trap.run();
			return Boolean.TRUE;
		}
		return null;
	}

	/** Sets a database setting; "trapport" is the trap port the SNMP trap listener reads (GlobalConfig.trapPort). */
	@Override
	public boolean updateConfig(String name, String value) {
		// The trap port is written both to the properties file and to the globalConfig in memory;
		// the listener switches to it on getNewInfos("restartTrap").
		if ("trapport".equals(name)) {
			try {
				PropertiesUtils.updateProperty("GlobalConfig.trapPort", value);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			PropertiesUtils.globalConfig.setTrapPort(value);
		} else {
			// Any other name goes to the database as given, with no check of the name.
			new ConfigDao().updateValue(name, value);
		}
		return true;
	}

	@Override
	public List<SNMPConfig> qrySNMPConfigs(boolean isScan) {
		return snmpConfigDao.qrySNMPConfigs(isScan);
	}

	/** state: "add", "modify" or "remove". */
	@Override
	public boolean upSNMPConfig(SNMPConfig snmp, String state) {
		// A switch on a null state throws NullPointerException; an unknown state returns false.
		switch (state) {
		case "add":
			return snmpConfigDao.insert(snmp);
		case "modify":
			return snmpConfigDao.update(snmp);
		case "remove":
			return snmpConfigDao.delete(snmp.getSnmpIP());
		default:
			return false;
		}
	}

	@Override
	public ArrayList<DeviceComboBox> selectDeviceComboBox() {
		return deviceDao.selectDeviceComboBox(null);
	}

	@Override
	public ArrayList<DeviceComboBox> selectDeviceComboBoxByPTID(String ptid) {
		return deviceDao.selectDeviceComboBox(ptid);
	}

	/** The processor of a port or an SNMP card; null if none. */
	static MonitorProcessor processor(String portName) {
		// Serial, USB and Modbus processors are looked up first, so a name found there hides an
		// SNMP card of the same name.
		MonitorProcessor processor = CommConnector.getInstance().getCommProcesser(portName);
		return processor != null ? processor : CommConnector.getInstance().getSNMPProcessers(portName);
	}
}
