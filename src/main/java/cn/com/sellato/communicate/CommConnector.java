/*
 * Finds UPS devices on local serial ports (by a serial protocol or Modbus), on USB and on SNMP
 * network addresses, and keeps one MonitorProcessor per device found. The singleton thread loops
 * until SystemEnv.stopping: on scan passes it starts or stops the SNMP trap listener and search
 * thread, hands candidate IPs to SearchSNMPInternal, and probes local ports. Every successful
 * probe takes the same path: handler, then MonitorProcesserManager.getMonitorProcesser, then a
 * started WorkMonitor. It then stores the processor in commProcesserMap (local devices) or
 * snmpProcesserMap (by IP), writes GlobalConfig.portName, sets SystemEnv.refreshTree and raises
 * event 6002. The local processors can also be exported as dom4j XML, read back, and the serial
 * ports listed for configuration.
 */
package cn.com.sellato.communicate;

import cn.com.selberel.socket.SystemTrayUDPClient;
import cn.com.selberel.util.DateUtils;
import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.communicate.snmp.SearchIP;
import cn.com.sellato.communicate.snmp.SearchSNMPInternal;
import cn.com.sellato.utilities.Config;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.LocalComs;
import cn.com.sellato.data.bean.RatingInfo;
import cn.com.sellato.data.bean.UpsIdentity;
import cn.com.sellato.data.bean.UpsInfo;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.monitor.MonitorProcesserManager;
import cn.com.sellato.snmp4j.SnmpTrap;
import cn.com.sellato.snmp4j.UdpClient;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.WorkMonitor;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import usb.IUSBComm;


/**
 * Runs as its own thread; obtain the one instance through getInstance, call setUsbDriver, then
 * start it.
 */
public class CommConnector extends Thread {
	private static final Logger logger = Logger.getLogger(CommConnector.class);
	private static CommConnector connector = null;
	/**
	 * Local processors keyed by processer.getDeviceName(); being a ConcurrentHashMap, iterating
	 * its values while the scan adds entries does not throw ConcurrentModificationException.
	 */
	private Map<String, MonitorProcessor> commProcesserMap = new ConcurrentHashMap<String, MonitorProcessor>();
	/**
	 * SNMP processors keyed by the device IP passed to searchSNMP.
	 */
	private volatile Map<String, MonitorProcessor> snmpProcesserMap = new ConcurrentHashMap<String, MonitorProcessor>();
	private IUSBComm usbComm;
	/**
	 * Created lazily by run while MyConstants.SHOW_NET_SNMP is set, and closed and set back to
	 * null when it is not.
	 */
	public static volatile SnmpTrap trap = null;
	public static volatile SearchSNMPInternal snmpinternal = null;
	/**
	 * Monitor object for the lazy creation in getInstance.
	 */
	private static Integer lock = new Integer(1);

	/**
	 * Private so that getInstance is the only way to get a connector.
	 */
	private CommConnector() {

	}

	/** Seconds from one search to the next: the setting GlobalConfig.SNMPscanintervaltime. */
	private static int refreshTime() {
		return PropertiesUtils.getGlobalConfig().getSNMPscanintervaltime();
	}

	public void setUsbDriver(IUSBComm usbComm) {

		// Must be set before the first local scan: autoSearchLocalcomms calls
		// usbComm.findUSBDevices directly, and a null here ends that pass with an exception
		// printed by run.
		this.usbComm = usbComm;
	}

	public static CommConnector getInstance() {

		// Checking and creating under the lock keeps two first callers from each building a
		// connector.
		synchronized (lock) {

			if (connector == null)
				connector = new CommConnector();
		}

		return connector;
	}

	/**
	 * Scans run only when count is 0; the other passes just sleep 1 s, so with a scan interval of 5
	 * a scan starts about every 4 s plus the time the scan itself takes. Any exception is printed
	 * and the loop carries on.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		// number counts every pass, sleeping ones included, and drives clearList; count cycles
		// from 0 to refreshTime()-1 and picks the scan passes.
		int number = 0;
		int count = 0;
		while (!SystemEnv.stopping) {
			number++;
			try {
				if (count == 0) {


					if (MyConstants.SHOW_NET_SNMP) {

						if (trap == null) {
							trap = new SnmpTrap();
							// run() is called directly rather than start(), so whatever it does
							// happens on this connector thread before the search goes on.
							trap.run();
						}

						if (snmpinternal == null) {
							snmpinternal = new SearchSNMPInternal();
							// Its own thread; autoSearchSNMP feeds it addresses through the static
							// SearchSNMPInternal.addIP.
							snmpinternal.start();
						}

						// With a scan interval of 5, scans fall on passes 1, 6, 11 and so on, so
						// number first meets 60 on pass 61, where the list is cleared and number
						// restarts at 0.
						if (number >= refreshTime() * 12) {
							getInstance().clearList();
							number = 0;
						}

						getInstance().autoSearchSNMP();

					} else {

						if (trap != null) {
							trap.close();
							trap = null;
						}

						if (snmpinternal != null) {
							snmpinternal.close();
							// wait until the search thread has stopped
							while (true) {
								if (snmpinternal.isstop()) {
									break;
								}
							}
							snmpinternal = null;
						}

						// Processors are closed but stay in the map, so getSNMPProcessers and
						// sendUPSNumber still count them.
						if (getInstance().getSnmpProcesserMap().size() > 0) {

							for (Map.Entry<String, MonitorProcessor> entry : getInstance()
									.getSnmpProcesserMap()
									.entrySet()) {
								entry.getValue().close();
							}
						}
					}
					// The local scan runs whether or not SNMP is enabled, gated only by the
					// showLocalUPS setting.
					if (Config.getBoolean("showLocalUPS")) {
						getInstance()
								.autoSearchLocalcomms();
					}
				} else {
					sleep(1000);
				}
				count++;
				// If refreshTime() is 1 or less, count is reset on every pass, so every pass scans
				// and none sleeps.
				if (count >= refreshTime()) {
					count = 0;
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		// Reached only after SystemEnv.stopping is set; counts this thread as finished.
		SystemEnv.stoped++;
	}

	/** The processor of the device connected last (GlobalConfig.portName), or null. */
	public MonitorProcessor getCurrentProcessor() {
		// The key is whichever device searchSNMP, searchSerialPort, searchModBus or searchUSB
		// registered last; the local map is tried before the SNMP map.
		String portName = PropertiesUtils.getProperty("GlobalConfig.portName");
		if (portName == null) {
			return null;
		}
		MonitorProcessor processor = commProcesserMap.get(portName);
		return processor != null ? processor : snmpProcesserMap.get(portName);
	}

	public MonitorProcessor getCommProcesser(String key) {

		return this.commProcesserMap.get(key);
	}
	public void removeCommProcesser(String key) {

		// Setting refreshTree after the removal lets the device tree be rebuilt without this
		// entry.
		this.commProcesserMap.remove(key);

		SystemEnv.refreshTree = MyConstants.getRefreshTree();
	}

	/**
	 * Returns the live map itself, so changes by callers act on the connector's state.
	 */
	public Map<String, MonitorProcessor> getProcesserMap() {
		return commProcesserMap;
	}

	public Collection<MonitorProcessor> getProcessers() {
		// A view backed by the map, not a snapshot.
		return this.commProcesserMap.values();
	}

	public Collection<MonitorProcessor> getSNMPProcessers() {

		return this.snmpProcesserMap.values();
	}

	public MonitorProcessor getSNMPProcessers(String key) {

		return snmpProcesserMap.get(key);
	}

	public Map<String, MonitorProcessor> getSnmpProcesserMap() {

		return snmpProcesserMap;
	}

	public void removeSnmpProcesser(String key) {
		snmpProcesserMap.remove(key);
		SystemEnv.refreshTree = MyConstants.getRefreshTree();
	}

	public void sendUPSNumber() {

		// Counts both maps; with 2 local and 1 SNMP processors it sends "UPS_NUMBER###3" as UTF-8
		// to localhost port 33654, and any failure is only printed.
		int number = getProcessers().size() + getSNMPProcessers().size();
		try {
			SystemTrayUDPClient udp = new SystemTrayUDPClient("localhost",
					33654);

			udp.send(("UPS_NUMBER###" + number).getBytes("UTF-8"));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private String getSMSCom() {

		return PropertiesUtils.getProperty("SmsInfo.comPort").trim();
	}

	public void autoSearchLocalcomms() {

		Enumeration portEn = CommPortIdentifier.getPortIdentifiers();
		CommPortIdentifier portId = null;
		while (portEn.hasMoreElements()) {
			portId = (CommPortIdentifier) portEn.nextElement();
			// processers are stored under the handler's device name: the port name after the last "/"
			String deviceName = portId.getName().substring(portId.getName().lastIndexOf("/") + 1);
			// The map is checked with the short name but limitComs with the full port name, so
			// exclusions must be written as full names.
			if ((portId.getPortType() == CommPortIdentifier.PORT_SERIAL)
					&& !commProcesserMap.containsKey(deviceName)
					&& !getExcludeComs().contains(portId.getName())) {

				// The port configured for SMS is never probed; the match ignores case and
				// surrounding spaces.
				if (!getSMSCom().equalsIgnoreCase(portId.getName().trim())) {
					// On Solaris each open attempt is preceded by a 1 s pause.
					if (MyConstants.IS_OS_SOLARIS) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					searchSerialPort(portId);

					// Modbus is tried only when the serial probe registered nothing under this
					// device name.
					if (!commProcesserMap.containsKey(deviceName)) {
						if (MyConstants.IS_OS_SOLARIS) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						searchModBus(portId);
					}

				}
			}
		}
		// Ids come joined by "#": "a#b" probes a and b unless "USB"+id is already a key; an empty
		// result splits into one empty id, which is skipped.
		String usbDevices = usbComm.findUSBDevices();
		String[] usbIds = usbDevices.split("#");
		if (usbIds != null && usbIds.length > 0) {
			for (String usbId : usbIds) {
				if (usbId != null && !"".equals(usbId)
						&& !commProcesserMap.containsKey("USB" + usbId)) {
					searchUSB(usbId);
				}
			}
		}
	}

	public void initsnmpProcesserMap() {
		if (snmpProcesserMap == null) {
			snmpProcesserMap = new ConcurrentHashMap<String, MonitorProcessor>();
		}
	}

	/**
	 * Sends one "get ip" request and waits for any reply; any exception, timeout included, gives
	 * false, and the client is disconnected whenever it was created.
	 */
	public boolean snmpIsLink(String ip) {
		boolean result = false;
		UdpClient client = null;
		try {
			client = new UdpClient(ip);
			client.send("get ip");
			client.receive();
			result = true;
		} catch (Exception e) {
		} finally {
			if (client != null) {
				client.disconnect();
			}
		}
		return result;
	}

	public void autoSearchSNMP() {
		try {
			initsnmpProcesserMap();
			String snmpIps = PropertiesUtils.getProperty("SnmpIps");
			String ipAddress = PropertiesUtils.getProperty("GlobalConfig.upsTreeIpAddress");
			if (ipAddress == null) {
				ipAddress = "";
			}
			if (snmpIps != null && !"".equals(snmpIps)) {
				String[] ips = snmpIps.split(";");
				for (int i = 0; i < ips.length; i++) {
					if (ipAddress
							.contains(ips[i].substring(0,
									ips[i].lastIndexOf("."))))
						if (snmpIsLink(ips[i])) {
							SearchSNMPInternal.addIP(ips[i]);
						}
				}
			}

			ipAddress = ipAddress.trim();
			// The search runs on a new thread, but join makes this call wait for it, so its SNMP
			// address list is complete before being read below.
			SearchIP searchip = new SearchIP(false, ipAddress);
			Thread thread = new Thread(searchip);
			thread.start();
			thread.join();

			if (SearchIP.getMaps().getSNMPIps().size() > 0) {

				for (int i = 0; i < SearchIP.getMaps().getSNMPIps().size(); i++) {

					String ip = SearchIP.getMaps().getSNMPIps().get(i);

					SearchSNMPInternal.addIP(ip);

				}

			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void clearList() {

		// Called from run every refreshTime()*12 passes.
		SearchIP.getMaps().clearSigns();
	}

	public void putSnmpipToproperty(String ip) throws Exception {
		String oldIps = PropertiesUtils.getProperty("SnmpIps");
		String newIps = "";
		if (!oldIps.contains(ip)) {
			if (oldIps.length() > 0) {
				newIps = ip + ";" + oldIps;
			} else {
				newIps = ip;
			}
			PropertiesUtils.updateProperty("SnmpIps", newIps);
		}
	}

	public void searchSNMP(String ip) {
		// An address already monitored is not probed again, so repeated searches are harmless.
		if (snmpProcesserMap.containsKey(ip)) {
			return;
		}

		// 161 is the standard SNMP agent port.
		SNMPHandler handler = new SNMPHandler(ip, 161);

		MonitorProcessor processer = MonitorProcesserManager
				.getMonitorProcesser(handler);
		if (processer != null) {
			System.out.println("SNMP:" + ip + "@"
					+ processer.getProtocol().getProtocolID());

			WorkMonitor monitor = new WorkMonitor(processer);
			try {
				// Failing to save the address is only printed; the monitor still starts and the
				// processor is still registered.
				PropertiesUtils.updateProperty("GlobalConfig.portName", ip);
				putSnmpipToproperty(ip);
			} catch (Exception e) {
				e.printStackTrace();
			}
			monitor.start();

			snmpProcesserMap.put(ip, processer);

			SystemEnv.refreshTree = MyConstants.getRefreshTree();

			String ptid = processer.getProtocol().getProtocolID();

			EventsHandler.handleEvent(ip, "6002", ptid, false);
		} else {
			// No protocol answered, so the handler's resources are released and nothing is
			// registered.
			handler.close();

		}
	}

	private void searchSerialPort(final CommPortIdentifier portId) {
		// Parsed before the try, so a missing or non-numeric baudRate leaves this method as an
		// exception instead of being logged here.
		int baudRate = Integer.parseInt(PropertiesUtils
				.getProperty("baudRate"));

		SerialPort serialPort = null;
		try {
			// RXTX open takes an owner name and a timeout in milliseconds; the port is then set to
			// 8 data bits, 1 stop bit, no parity.
			serialPort = (SerialPort) portId.open("Arista", 2400);

			serialPort.setSerialPortParams(baudRate, SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);

			CommunicateHandlerInterface serialPortHandler = null;

			if (MyConstants.IS_OS_SOLARIS) {
				serialPortHandler = new SerialPortHandlerSolaris(portId,
						serialPort);
			} else {
				serialPortHandler = new SerialPortHandler(portId, serialPort);
			}

			MonitorProcessor processer = MonitorProcesserManager
					.getMonitorProcesser(serialPortHandler);

			if (processer != null) {
				System.out.println("COM:" + processer.getProtocol().getProtocolID());
				WorkMonitor monitor = new WorkMonitor(processer);

				String portName = processer.getDeviceName();
				try {
					PropertiesUtils.updateProperty("GlobalConfig.portName",
							portName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				monitor.start();

				String ptid = processer.getProtocol().getProtocolID();

				// Stored under the handler's device name, the key autoSearchLocalcomms checks to
				// skip this port next time.
				commProcesserMap.put(portName, processer);

				SystemEnv.refreshTree = MyConstants.getRefreshTree();

				EventsHandler.handleEvent(portName, "6002", ptid,
						false);
			} else {
				serialPortHandler.close();
			}


		} catch (Exception e) {

			// Any failure during open, setup or protocol detection closes the port if it was
			// opened and logs the port name.
			if (serialPort != null) {
				serialPort.close();
			}
			logger.error(portId.getName() + "写入数据失败!");
		}
	}

	public List<String> getExcludeComs() {

		// limitComs is comma-separated: "COM1,COM2" gives [COM1, COM2]; entries are not trimmed,
		// so they match only exact full port names.
		String notComs = PropertiesUtils.getProperty("limitComs");

		List<String> nonComs = new ArrayList<String>();

		String[] strComs = notComs.split(",");

		for (int coms_i = 0; coms_i < strComs.length; coms_i++) {

			nonComs.add(strComs[coms_i]);
		}

		return nonComs;
	}

	private void searchModBus(CommPortIdentifier portId) {

		ModbusHandler mdHandler = new ModbusHandler(portId);
		try {
			// Opening happens inside the try, so an open failure reaches the catch, which closes
			// the handler and registers nothing.
			mdHandler.open();

			MonitorProcessor processer = MonitorProcesserManager
					.getMonitorProcesser(mdHandler);

			if (processer != null) {
				WorkMonitor monitor = new WorkMonitor(processer);

				String portName = processer.getDeviceName();
				try {
					PropertiesUtils.updateProperty("GlobalConfig.portName",
							portName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				monitor.start();

				String ptid = processer.getProtocol().getProtocolID();

				commProcesserMap.put(portName, processer);

				SystemEnv.refreshTree = MyConstants.getRefreshTree();

				EventsHandler.handleEvent(portName, "6002", ptid,
						false);
			} else {
				mdHandler.close();
			}


		} catch (Exception e) {

			if (mdHandler != null) {
				mdHandler.close();
			}

		}
	}

	public void searchUSB(final String usbId) {

		// Unlike the serial path, nothing is opened here before detection; the handler works
		// through the injected usbComm.
		USBHandler handler = new USBHandler(usbComm, usbId);

		MonitorProcessor processer = MonitorProcesserManager
				.getMonitorProcesser(handler);

		if (processer != null) {

			WorkMonitor monitor = new WorkMonitor(processer);

			String portName = processer.getDeviceName();
			System.out.println(portName + ":"
					+ processer.getProtocol().getProtocolID());
			try {
				PropertiesUtils.updateProperty("GlobalConfig.portName",
						portName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			monitor.start();

			commProcesserMap.put(portName, processer);

			SystemEnv.refreshTree = MyConstants.getRefreshTree();

			String ptid = processer.getProtocol().getProtocolID();

			EventsHandler.handleEvent(portName, "6002", ptid,
					false);
		} else {
			handler.close();
		}
	}

	/**
	 * Only local processors are closed and removed; SNMP processors are left as they are.
	 */
	public void closeAllProcessers() {

		Collection<MonitorProcessor> processers = commProcesserMap.values();
		for (MonitorProcessor processer : processers) {
			processer.close();
		}

		commProcesserMap.clear();
	}

	public Document getLocalUpsInfoXML() {

		// Builds a root node for the local host with one "port" node per local processor, labelled
		// deviceName_protocolID and holding an upsInfo element; if a getter throws, that port
		// keeps the children added before the failure.
		Document document = DocumentHelper.createDocument();
		Element localHostEle = document.addElement("node")
				.addAttribute("label", SystemEnv.getLocalHostAddress())
				.addAttribute("bool", "computer")
				.addAttribute("ipAddr", SystemEnv.getLocalHostAddress());

		for (MonitorProcessor processer : commProcesserMap.values()) {

			Element portEle = localHostEle
					.addElement("node")
					.addAttribute(
							"label",
							processer.getDeviceName() + "_"
									+ processer.getProtocol().getProtocolID())
					.addAttribute("bool", "port");

			try {

				Element upsEle = portEle.addElement("upsInfo");
				upsEle.addAttribute("protocolType",
						processer.getProtocol().getProtocolID() + "");

				UpsIdentity identity = processer.getIdentity();
				upsEle.addElement("identity")
						.addAttribute("morphological",
								identity.getMorphological())
						.addAttribute("ioPhase", identity.getIoPhase())
						.addAttribute("inputRatingVoltage",
								identity.getInputRatingVoltage())
						.addAttribute("outputRatingVoltage",
								identity.getOutputRatingVoltage())
						.addAttribute("productSN", identity.getProductSN())
						.addAttribute("fwVersion", identity.getFwVersion());

				RatingInfo ratingInfo = processer.getRatingInfo();

				upsEle.addElement("ratingInfo")
						.addAttribute("ratedCapacity",
								ratingInfo.getRatedCapacity())
						.addAttribute("outputRatingVoltage",
								ratingInfo.getOutputRatingVoltage())
						.addAttribute("outputRatingFrequency",
								ratingInfo.getOutputRatingFrequency())
						.addAttribute("outputRatingCurrent",
								ratingInfo.getOutputRatingCurrent())
						.addAttribute("batteryVoltage",
								ratingInfo.getBatteryVoltage());

				BatteryNumber batteryNumber = processer.getBatteryNumber();

				upsEle.addElement("batteryNumber")
						.addAttribute("batn",
								String.valueOf(batteryNumber.getBatn()))
						.addAttribute("batgn",
								String.valueOf(batteryNumber.getBatgn()));

				BuyInfo buyInfo = processer.getBuyInfo();

				upsEle.addElement("buyInfo")
						.addAttribute("upsBuyDate",
								DateUtils.getFormatDate(buyInfo.getUpsBuyDate()))
						.addAttribute(
								"batteryBuyDate",
								DateUtils.getFormatDate(buyInfo
										.getBatteryBuyDate()))
						.addAttribute("upsWarranty",
								String.valueOf(buyInfo.getUpsWarranty()))
						.addAttribute(
								"batteryWarranty",
								String.valueOf(buyInfo.getBatteryWarranty()));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return document;
	}

	/**
	 * Reads back the upsInfo layout written by getLocalUpsInfoXML; batn, batgn and both warranties
	 * must parse as integers, and the upsInfo element is removed from the caller's portEle.
	 */
	public UpsInfo convertElement(Element portEle) {

		Element upsEle = portEle.element("upsInfo");

		String protocolType = upsEle.attributeValue("protocolType");

		Element identityEle = upsEle.element("identity");
		UpsIdentity identity = new UpsIdentity();
		identity.setMorphological(identityEle.attributeValue("morphological"));
		identity.setFwVersion(identityEle.attributeValue("fwVersion"));
		identity.setInputRatingVoltage(identityEle
				.attributeValue("inputRatingVoltage"));
		identity.setIoPhase(identityEle.attributeValue("ioPhase"));
		identity.setOutputRatingVoltage(identityEle
				.attributeValue("outputRatingVoltage"));
		identity.setProductSN(identityEle.attributeValue("productSN"));

		Element ratingEle = upsEle.element("ratingInfo");
		RatingInfo ratingInfo = new RatingInfo();
		ratingInfo.setBatteryVoltage(ratingEle.attributeValue("batteryVoltage"));
		ratingInfo.setOutputRatingCurrent(ratingEle
				.attributeValue("outputRatingCurrent"));
		ratingInfo.setOutputRatingFrequency(ratingEle
				.attributeValue("outputRatingFrequency"));
		ratingInfo.setOutputRatingVoltage(ratingEle
				.attributeValue("outputRatingVoltage"));
		ratingInfo.setRatedCapacity(ratingEle.attributeValue("ratedCapacity"));

		Element batteryEle = upsEle.element("batteryNumber");
		BatteryNumber number = new BatteryNumber();
		number.setBatgn(Integer.parseInt(batteryEle.attributeValue("batgn")));
		number.setBatn(Integer.parseInt(batteryEle.attributeValue("batn")));

		Element buyEle = upsEle.element("buyInfo");
		BuyInfo buyInfo = new BuyInfo();
		// An empty date attribute leaves that date unset instead of being parsed.
		if (!"".equals(buyEle.attributeValue("batteryBuyDate"))) {
			buyInfo.setBatteryBuyDate(DateUtils.parseDate(buyEle
					.attributeValue("batteryBuyDate")));
		}
		buyInfo.setBatteryWarranty(Integer.parseInt(buyEle
				.attributeValue("batteryWarranty")));
		if (!"".equals(buyEle.attributeValue("upsBuyDate"))) {
			buyInfo.setUpsBuyDate(DateUtils.parseDate(buyEle
					.attributeValue("upsBuyDate")));
		}
		buyInfo.setUpsWarranty(Integer.parseInt(buyEle
				.attributeValue("upsWarranty")));

		UpsInfo ups = new UpsInfo(protocolType, identity, ratingInfo, number,
				buyInfo);

		portEle.remove(upsEle);

		return ups;
	}

	public ArrayList<LocalComs> getLocalComs() {

		ArrayList<LocalComs> ports = new ArrayList<LocalComs>();
		Enumeration portEn;
		try {
			portEn = CommPortIdentifier.getPortIdentifiers();

			while (portEn.hasMoreElements()) {

				LocalComs allCom = new LocalComs();

				CommPortIdentifier portId = (CommPortIdentifier) portEn
						.nextElement();

				if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {

					String comName = portId.getName();
					// A port counts as used when opening it throws PortInUseException; selected
					// means it is listed in limitComs.
					if (commPortUsed(portId)) {
						allCom.setUsed(true);
					} else {
						allCom.setUsed(false);
					}
					if (CommConnector.getInstance().getExcludeComs()
							.contains(portId.getName())) {
						allCom.setSelected(true);
					} else {
						allCom.setSelected(false);
					}

					allCom.setComName(comName);
					ports.add(allCom);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ports;
	}

	private boolean commPortUsed(CommPortIdentifier portId) {
		try {
			// Opening briefly claims the port for up to 2400 ms and releases it at once; other
			// exceptions are not caught here and reach getLocalComs.
			SerialPort port = (SerialPort) portId.open("Arista", 2400);

			if (port != null) {

				port.close();
			}

			return false;

		} catch (PortInUseException e) {

			return true;
		}
	}

	/**
	 * Lists every serial port name with no exclusion or in-use check.
	 */
	public ArrayList<String> getPorts() {
		ArrayList<String> ports = new ArrayList<String>();

		Enumeration portEn;
		try {
			portEn = CommPortIdentifier.getPortIdentifiers();

			while (portEn.hasMoreElements()) {

				CommPortIdentifier portId = (CommPortIdentifier) portEn
						.nextElement();

				if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {

					ports.add(portId.getName());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ports;

	}
}
