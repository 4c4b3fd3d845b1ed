/*
 * Boots the monitoring service: it picks a USB driver and shutdown object, creates database tables
 * when needed, and registers protocol, handler and processor triples. It then loads properties,
 * trims stored records, starts worker threads and the connector, exports seven RMI services on a
 * registry at port 51099, and only then starts the UDP command listener. The static driver and
 * service fields are shared between registryRMI and reRegistryRMI; SocketService calls
 * reRegistryRMI on RESTART. A failed initialization stops startup silently, while a failed RMI
 * registration exits the process.
 */
package cn.com.sellato;

import cn.com.sellato.utilities.Config;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.dao.EventDao;
import cn.com.sellato.data.dao.WorkDataDao;
import cn.com.sellato.data.tools.DBCreate;
import cn.com.sellato.monitor.MonitorAdpater;
import cn.com.sellato.monitor.MonitorProcesserManager;
import cn.com.sellato.monitor.SNMPP00;
import cn.com.sellato.monitor.SNMPP01;
import cn.com.sellato.monitor.SNMPP02;
import cn.com.sellato.monitor.SNMPP08;
import cn.com.sellato.monitor.SNMPPMV;
import cn.com.sellato.monitor.snmp.SNMPProcesser;
import cn.com.sellato.monitor.snmp.SNMPProcesserP01;
import cn.com.sellato.monitor.processor.P39Processor;
import cn.com.sellato.monitor.processor.P74Processor;
import cn.com.sellato.monitor.processor.PMVProcessor;
import cn.com.sellato.monitor.processor.PMV_HProcessor;
import cn.com.sellato.monitor.processor.PMV_SimplifyProcessor;
import cn.com.sellato.monitor.modbus.ModbusProcessorP14;
import cn.com.sellato.monitor.protocol.P39;
import cn.com.sellato.monitor.protocol.P74;
import cn.com.sellato.monitor.protocol.PMV;
import cn.com.sellato.monitor.protocol.PMV_H;
import cn.com.sellato.monitor.protocol.PMV_Simplify;
import cn.com.sellato.monitor.protocol.ModbusP14;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.communicate.ModbusHandler;
import cn.com.sellato.communicate.SerialPortHandler;
import cn.com.sellato.communicate.UDPController;
import cn.com.sellato.communicate.USBHandler;
import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.rmiclass.ConfigService;
import cn.com.sellato.rmiclass.ControlService;
import cn.com.sellato.rmiclass.GlobalService;
import cn.com.sellato.rmiclass.HistoryService;
import cn.com.sellato.rmiclass.MonitorService;
import cn.com.sellato.rmiclass.SearchService;
import cn.com.sellato.rmiclass.SystemService;
import cn.com.sellato.tomcat.Cmd;
import cn.com.sellato.utilities.Hitachi;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.Numeric;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.BatteryWarnHandler;
import cn.com.sellato.work.DataBackupThread;
import cn.com.sellato.work.DataRecordThread;
import cn.com.sellato.work.SystemShutdown;
import cn.com.sellato.work.UpsScheduler;

import java.rmi.Naming;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Locale;

import usb.IUSBComm;
import usb.MacUSBRemote;
import usb.USBCommEx;

import tools.WinShutdown;

public class StartMain {
	private final static Log logger=new Log();
	private static MacUSBRemote macusbdriver;
	private static USBCommEx usbdriver;//win linux
	/**
	 * Whichever driver initSystem created; handed to CommConnector in initializeSystem.
	 */
	private static IUSBComm iusbdriver;
	/**
	 * Registry returned by createRegistry, kept so reRegistryRMI can unexport it before creating a
	 * new one.
	 */
	private static Remote reg = null;
	/**
	 * Replaced with new instances on every registryRMI call, including each retry in
	 * reRegistryRMI.
	 */
	private static ConfigService             configService         = null;
	private static ControlService            controlService        = null;
	private static GlobalService             globalService         = null;
	private static HistoryService            historyService        = null;
	private static MonitorService            monitorService        = null;
	private static SearchService             searchService         = null;
	private static SystemService             systemService         = null;

	/**
	 * 初始化USB驱动、关机对象、数据库表与监控处理器
	 * 
	 */
	public static void initSystem() {
		// USB初始化
		try {
			// Any OS other than macOS, recognised or not, gets USBCommEx; a constructor failure is
			// swallowed and leaves the driver fields null.
			if (MyConstants.IS_OS_MAC_OSX) {
				macusbdriver = new MacUSBRemote();
				iusbdriver = macusbdriver;
				try {
					Thread.sleep(1000);
				}catch (Exception ex){}
			} else if (MyConstants.IS_OS_WINDOWS || MyConstants.IS_OS_LINUX
					|| MyConstants.IS_OS_SOLARIS) {
				usbdriver = new USBCommEx();
				iusbdriver = usbdriver;
			} else {
				usbdriver = new USBCommEx();
				iusbdriver = usbdriver;
			}
		} catch (Exception wx) {
		}
		// The selected object may be null if driver creation above threw.
		if (MyConstants.IS_OS_WINDOWS) {
			SystemShutdown.setShutdownObj(new WinShutdown());
		} else if (MyConstants.IS_OS_MAC) {
			SystemShutdown.setShutdownObj(macusbdriver);
		} else {
			SystemShutdown.setShutdownObj(usbdriver);
		}
		// Tables are created only when inittables reports true.
		if(DBCreate.inittables()){
			// 初始化数据库表
			DBCreate.createTables();
		}		
		// 初始化通讯协议与处理器
		initMonitorProcess();

	}

	public static void main(String[] args) {
		startRun();
	}

	/**
	 * RMI is registered before the listener starts, so a RESTART datagram always finds the
	 * bindings that reRegistryRMI unbinds.
	 */
	public static void startRun() {
		try {
			if (initializeSystem()) {
				if (registryRMI()) {
					SocketService socket=new SocketService();
					socket.start();
					if(Cmd.serverstatusinapprun()==Cmd.RUNNING){
						StopTomcat stopTomcat=new StopTomcat();
						stopTomcat.start();
					}else{
						StartTomcat tomcat=new StartTomcat();
						tomcat.start();
					}
				} else {
					stopMonitor();
				}
			}
		} catch (Exception e) {
			logger.info(e.getMessage());
		}
	}

	/**
	 * Exits with status 0 even though this path is taken after a registration failure.
	 */
	public static void stopMonitor() {
		logger.error("MONITOR SYSTEM EXIT");
		System.exit(0);
	}

	/*
	 *对RMI进行初始化
	 */
	private static boolean registryRMI() {
		try {
			System.out.println("初始化RMI");
			configService = new ConfigService();
			controlService = new ControlService();
			globalService = new GlobalService();
			historyService = new HistoryService();
			monitorService = new MonitorService();
			searchService = new SearchService();
			systemService = new SystemService();
			// Set before exporting so the stubs created below carry localhost as their host.
			System.setProperty("java.rmi.server.hostname", "localhost");
			for (Remote service : services()) {
				// Port 0 lets RMI pick an anonymous port for each service.
				UnicastRemoteObject.exportObject(service, 0);
			}
			// Creates the registry inside this JVM; if the port is still taken this throws and the
			// method returns false.
			reg = LocateRegistry.createRegistry(51099);
			// rebind replaces any existing binding under the same name.
			Naming.rebind("rmi://localhost:51099/config", configService);
			Naming.rebind("rmi://localhost:51099/control", controlService);
			Naming.rebind("rmi://localhost:51099/global", globalService);
			Naming.rebind("rmi://localhost:51099/history", historyService);
			Naming.rebind("rmi://localhost:51099/monitor", monitorService);
			Naming.rebind("rmi://localhost:51099/search", searchService);
			Naming.rebind("rmi://localhost:51099/system", systemService);
			System.out.println("初始化RMI完成");

			
			return true;
		} catch (Exception e) {
			System.out.println("RMI错误，"+e.getMessage());
			logger.error("RMI ERROR:"+e.getMessage());
			return false;
		}
	}
	/**
	 * Returns whatever the fields hold at call time; reRegistryRMI relies on calling it before
	 * registryRMI reassigns them, so the old instances are the ones unexported.
	 */
	private static Remote[] services() {
		return new Remote[] { configService, controlService, globalService, historyService, monitorService,
				searchService, systemService };
	}

	public static boolean reRegistryRMI() {
		try {
			// unbind throws when a name is not bound, which lands in the catch and returns false
			// before anything is unexported.
			Naming.unbind("rmi://localhost:51099/config");
			Naming.unbind("rmi://localhost:51099/control");
			Naming.unbind("rmi://localhost:51099/global");
			Naming.unbind("rmi://localhost:51099/history");
			Naming.unbind("rmi://localhost:51099/monitor");
			Naming.unbind("rmi://localhost:51099/search");
			Naming.unbind("rmi://localhost:51099/system");
			// force=true unexports even while calls are in progress.
			UnicastRemoteObject.unexportObject(reg, true);
			for (Remote service : services()) {
				UnicastRemoteObject.unexportObject(service, true);
			}
			// the port can stay taken for a moment after the old registry is closed: try again
			for (int i = 0; !registryRMI(); i++) {
				if (i == 10) {
					return false;
				}
				Thread.sleep(500);
			}
			return true;
		}catch (Exception e) {
			e.printStackTrace();
			logger.error("UN RMI ERROR:"+e.getMessage());
			return false;
		}
	}
	
	/*
	 * 初始化通讯协议与处理器
	 */
	private static void initMonitorProcess() {
		// Each call ties a protocol class to a handler and a processor. P74 is registered for
		// serial only, ModbusP14 for Modbus only, and four SNMP protocols share SNMPProcesser
		// while SNMPP01 uses its own.
		MonitorAdpater madpater = new MonitorAdpater();

		madpater.registerMonitor(P39.class, SerialPortHandler.class,
				P39Processor.class);
		madpater.registerMonitor(P74.class, SerialPortHandler.class,
				P74Processor.class);
		madpater.registerMonitor(PMV.class, SerialPortHandler.class,
				PMVProcessor.class);
		madpater.registerMonitor(PMV_Simplify.class, SerialPortHandler.class,
				PMV_SimplifyProcessor.class);
		madpater.registerMonitor(PMV_H.class, SerialPortHandler.class,
				PMV_HProcessor.class);

		madpater.registerMonitor(P39.class, USBHandler.class,
				P39Processor.class);
		madpater.registerMonitor(PMV.class, USBHandler.class,
				PMVProcessor.class);
		madpater.registerMonitor(PMV_Simplify.class, USBHandler.class,
				PMV_SimplifyProcessor.class);
		madpater.registerMonitor(PMV_H.class, USBHandler.class,
				PMV_HProcessor.class);

		madpater.registerMonitor(ModbusP14.class, ModbusHandler.class,
				ModbusProcessorP14.class);

		madpater.registerMonitor(SNMPP00.class, SNMPHandler.class,
				SNMPProcesser.class);
		madpater.registerMonitor(SNMPP01.class, SNMPHandler.class,
				SNMPProcesserP01.class);
		madpater.registerMonitor(SNMPP02.class, SNMPHandler.class,
				SNMPProcesser.class);
		madpater.registerMonitor(SNMPP08.class, SNMPHandler.class,
				SNMPProcesser.class);
		madpater.registerMonitor(SNMPPMV.class, SNMPHandler.class,
				SNMPProcesser.class);
		// The manager receives the adapter only after every registration is done.
		MonitorProcesserManager.setMonitorAdpater(madpater);
	}
	
	/*
	 * 初始化
	 */
	public static boolean initializeSystem() {
		boolean result = true;

		try {
			
			// Must run before setUsbDriver below, since it assigns iusbdriver.
			initSystem();
			try{
				// Runs on its own thread; a failure to start it is printed and initialization
				// continues.
				Hitachi TaurusHitachi=new Hitachi();
				Thread initTaurusHitachiThread=new Thread(TaurusHitachi);
				initTaurusHitachiThread.start();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			try{
				Hitachi.attributeMap.put("Event6", "1");
				Numeric.white("  |  "+"System On");
			}catch (Exception ex){
				ex.printStackTrace();
			}			
			System.out.println("系统初始化开始");
			//添加设备连接的管理者
			CommConnector connector = CommConnector.getInstance();
			System.out.println("系统初始化开始0.1");
			connector.setUsbDriver(iusbdriver);
			System.out.println("系统初始化开始0.2");
			//初始化config.properties 与 EPSManager.properties
			try{
				// A failure here is only printed; the record limits below still read the global
				// config.
				PropertiesUtils.initProperties();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			System.out.println("系统初始化开始1");
			//初始化modbus测试参数
			PropertiesUtils.setModBusConfigs();			
			WorkDataDao workDataDao = new WorkDataDao();
			// Trims stored work data and events to their configured limits at each start.
			workDataDao.limitRecord(PropertiesUtils.getGlobalConfig().getDataLimit());
			System.out.println("系统初始化开始2");
			EventDao eventDao = new EventDao();
			eventDao.limitRecord(PropertiesUtils.getGlobalConfig().getEventLimit());
			UDPController.startSearch(SystemEnv.getLocalHostAddress());// 搜索相同网段的设备
			System.out.println("系统初始化开始3");
			//计划任务管理线程
			UpsScheduler scheduler = new UpsScheduler();
			scheduler.start();			
			//电池告警管理线程
			BatteryWarnHandler batteryWarn = new BatteryWarnHandler();
			batteryWarn.start();

			// 历史数据记录线程
			System.out.println("系统初始化开始4");
			DataRecordThread recordThread = new DataRecordThread();
			recordThread.start();
			// data backup thread
			new DataBackupThread().start();
			// 开启通讯机
			connector.start();

			System.out.println("系统初始化完成");

		} catch (Exception e) {
			System.out.println("initializeSystem error:"+e.getMessage());
			logger.error("initializeSystem error:"+e.getMessage());
			// Threads already started keep running; startRun just skips RMI and the listener.
			result = false;
		}

		return result;

	}

	/*
	 *设置默认显示语言
	 */
	private static void initDefaultLanguage() {
		// Only zh, ru, en and tr change the flags; any other language, such as de, leaves them
		// unchanged.
		Locale local = Locale.getDefault();
		String language = local.getLanguage();
		if ("zh".equals(language)) {
			Config.updateProperty("showEnglish", "false");
			Config.updateProperty("showChinese", "true");
			Config.updateProperty("showTurkish", "false");
			Config.updateProperty("showRussian", "false");
		}
		if ("ru".equals(language)) {
			Config.updateProperty("showEnglish", "false");
			Config.updateProperty("showChinese", "false");
			Config.updateProperty("showTurkish", "false");
			Config.updateProperty("showRussian", "true");
		}
		if ("en".equals(language)) {
			Config.updateProperty("showEnglish", "true");
			Config.updateProperty("showChinese", "false");
			Config.updateProperty("showTurkish", "false");
			Config.updateProperty("showRussian", "false");
		}
		if ("tr".equals(language)) {
			Config.updateProperty("showEnglish", "false");
			Config.updateProperty("showChinese", "false");
			Config.updateProperty("showTurkish", "true");
			Config.updateProperty("showRussian", "false");
		}
	}

}
