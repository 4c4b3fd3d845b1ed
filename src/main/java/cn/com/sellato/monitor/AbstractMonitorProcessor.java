/*
 * Base class for UPS monitor processors. It holds the data beans that queries fill, sends text
 * commands through a communication handler, and reads "(ACK"/"(NAK" replies into success or
 * failure results. Every constructor follows the same order: create the beans, attach the handler
 * and protocol, run queryUpsInfo and queryCapability, then load or create the battery purchase
 * record in doBatteryWarn. Replies are counted by excuteCommand, and after the configured number
 * of consecutive failures the port is closed. The shutdown methods start Timer tasks that read the
 * shared workInfo bean when they fire, so they act on the UPS mode at that moment.
 */
package cn.com.sellato.monitor;

import cn.com.selberel.socket.SystemTrayUDPClient;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.data.bean.RemoteShutdown;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.utilities.Constants;
import cn.com.sellato.data.bean.BatLowVoltage;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.Bypass;
import cn.com.sellato.data.bean.Capability;
import cn.com.sellato.data.bean.DeviceBean;
import cn.com.sellato.data.bean.EmdData;
import cn.com.sellato.data.bean.HighEfficiencyVoltage;
import cn.com.sellato.data.bean.LineVoltage;
import cn.com.sellato.data.bean.ParameterSettings;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.bean.RatingInfo;
import cn.com.sellato.data.bean.SnmpEnvInfo;
import cn.com.sellato.data.bean.UpsIdentity;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.exception.UnsupportException;
import cn.com.sellato.view.component.I18NListener;
import cn.com.sellato.work.RemoteShutdownProcesser;
import cn.com.sellato.work.SystemShutdown;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public abstract class AbstractMonitorProcessor implements MonitorProcessor {

	protected final static Logger logger = Logger
			.getLogger(AbstractMonitorProcessor.class);

	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";
	public static final String ERROR = "error";

	/**
	 * The setters compare replies to ACK ignoring case. getPPD and the program-launch paths
	 * compare with NAK using exact equals.
	 */
	protected static final String ACK = "(ACK";
	protected static final String NAK = "(NAK";

	protected WorkInfo workInfo;
	protected UpsIdentity identity;
	protected RatingInfo ratingInfo;
	protected BatteryNumber batteryNumber;
	protected IProtocol _protocol;
	/**
	 * excuteCommand, getDeviceName and close all dereference this field, so it must be set before
	 * any of them runs. Each constructor sets it before the first query.
	 */
	public CommunicateHandlerInterface _handler = null;
	protected BuyInfo buyinfo;
	protected SnmpEnvInfo snmpInfo;
	protected EmdData emdData;
	protected Capability capability;
	/**
	 * param and line are created here and never reset by initDataBuffer. bypass and voltage are
	 * not assigned in this class, so getBypass and getHighEfficiencyVoltage return null unless a
	 * subclass fills them.
	 */
	protected ParameterSettings param = new ParameterSettings();
	protected Bypass bypass;
	protected HighEfficiencyVoltage voltage;
	protected LineVoltage line = new LineVoltage();
	protected boolean isBatLow = false;
	/**
	 * The battery-mode timer tasks set this back to false when they find the UPS has left battery
	 * mode.
	 */
	protected boolean isBatMod = false;
	protected boolean isBatCap = false;
	
	/**
	 * Counts consecutive failed replies. logingCommunicateException resets it to 0 on success and
	 * closes the port once it reaches the configured reconnect count.
	 */
	public int reconnectTimes = 0;

	protected boolean isClosed = false;
	
	protected char lastSelfTestProgress = '0';

	/**
	 * Defaults to true. isSupportBatNum and setSupportBatNum read and write it.
	 */
	protected boolean supportBatNum = true;

	/** The device's record number in the device table, looked up once; 0 when it has none. */
	private Integer deviceF_recno;

	/**
	 * Order matters here. The beans must exist before the queries write into them, and the handler
	 * must be set before any command is sent. Query exceptions are printed and swallowed, so
	 * doBatteryWarn still runs, using whatever identity was read; an empty serial falls back to
	 * the placeholder ID.
	 */
	public AbstractMonitorProcessor(CommunicateHandlerInterface handler) {
		initDataBuffer();
		setHandler(handler);
		setSelberelProtocol();
		try {
			queryUpsInfo();
			queryCapability();
		} catch (Exception e) {
			e.printStackTrace();
		}
		doBatteryWarn();
	}

	/** The same start as above, with the protocol that matched the device. */
	public AbstractMonitorProcessor(CommunicateHandlerInterface handler, IProtocol protocol) {
		initDataBuffer();
		setHandler(handler);
		// The protocol must be set before doBatteryWarn, which reads getProtocolID.
		setSelberelProtocol(protocol);
		try {
			queryUpsInfo();
			queryCapability();
		} catch (Exception e) {
			e.printStackTrace();
		}
		doBatteryWarn();
	}

	/**
	 * Loads the stored purchase record for this device or creates one. Under the fallback ID from
	 * getDeviceId the lookup uses only the ID and protocol. A record found that way under another
	 * port name is renamed to the current port. With a real serial number the port name is part of
	 * the key. When no record exists, a new one is stored with the battery lifetime from the
	 * global config.
	 */
	public void doBatteryWarn(){
		//蓄电池告警；
		BatteryWarnDao dao=new BatteryWarnDao();
		String deviceId=getDeviceId();
		String ptid=getProtocol().getProtocolID();
		String portName=getDeviceName();
		BuyInfo oldInfo=null;
		if(deviceId.equals("00000000000000000000")){
			oldInfo=dao.getBuyInfo(deviceId,ptid);
		} else {
			oldInfo=dao.getBuyInfo(deviceId,ptid,portName);
		}
		if(oldInfo==null){
			BuyInfo info=new BuyInfo();
			info.setDeviceId(deviceId);
			info.setPortName(portName);
			info.setPtid(ptid);
			info.setBatteryLifetime(PropertiesUtils.globalConfig
					.getBatteryLifetime());
			dao.addBuyInfo(info);
			setBuyInfo(info);
		} else {
			// The rename applies only to the fallback-ID case, because only that lookup can return
			// a record whose port differs.
			if(deviceId.equals("00000000000000000000")&&!portName.equals(oldInfo.getPortName())){
				dao.updatePortName(deviceId, ptid, portName);
				oldInfo.setPortName(portName);
			}
			setBuyInfo(oldInfo);
		}
	}
	
	@Override
	public String getDeviceId(){
		// A serial that is null, empty or "----" is replaced by the twenty-character fallback, so
		// callers always receive a non-null ID.
		String sn=getIdentity().getProductSN();
		if(sn==null||"".equals(sn)||"----".equals(sn)){
			sn="00000000000000000000";
		}
		return sn;
	}
	
	/**
	 * Latch that makes the low-battery shutdown fire at most once per loss of input power.
	 */
	private boolean _shutdownexecute = false;

	// 低电压自动关机
	public void shutdownOnlowBattery(boolean inputon, boolean batterylow)
			throws IOException {
		//市电是否
		if (inputon) {
			// With input power present and the latch set, clears the latch, sends CS to cancel the
			// pending switch-off, and removes event 4001. Trace: (false, true) runs the shutdown
			// and sets the latch; further (false, true) calls do nothing; then (true, any) clears
			// it.
			if (_shutdownexecute) {
				_shutdownexecute = false;
				cancelSwitchCtrl();
			EventsHandler.removeEvent(getDeviceName(), "4001");
			}
		} else {
			if (batterylow && !_shutdownexecute) {
				// shutdownOnLowBattery may sleep while the program runs, so the latch and event
				// are set only after it returns.
				shutdownOnLowBattery();
				_shutdownexecute = true;
				EventsHandler.handleEvent(getDeviceName(), "4001",
						getProtocol().getProtocolID(), true);
			}
		}

	}
	
	/**
	 * Values below 1 keep the point and one digit, e.g. 0.2 gives ".2". Values from 1 to below 10
	 * are padded to two digits, e.g. 3.7 gives "03". Values from 10 up are truncated, e.g. 12.7
	 * gives "12".
	 */
	protected String getDelayShutdownTime(double delayTime){
		String delayShutdownTime = "";
		double shutdownTime = delayTime;
		if (shutdownTime < 1) {
			// Example: 0.5 becomes "0.5", and substring(1, 3) gives ".5".
			delayShutdownTime += (String.valueOf(shutdownTime)).substring(1, 3);
		} else if (shutdownTime < 10) {
			delayShutdownTime += "0" + (int) shutdownTime;
		} else {
			delayShutdownTime += (String.valueOf((int) shutdownTime));
		}
		return delayShutdownTime;
	}
	
	/**
	 * Replaces the query beans with fresh instances. param and line are left as they are.
	 */
	protected void initDataBuffer(){
		workInfo = new WorkInfo();
		capability = new Capability();
		identity = new UpsIdentity();
		ratingInfo = new RatingInfo();
		batteryNumber = new BatteryNumber();
		snmpInfo = new SnmpEnvInfo();
		emdData = new EmdData();
	}
	
	@Override
	public boolean closed(){
		return isClosed;
	}
	
	@Override
	public CommunicateHandlerInterface getHandler() {
		return _handler;
	}

	@Override
	public void setHandler(CommunicateHandlerInterface handler) {
		_handler = handler;
	}

	public void setSelberelProtocol( IProtocol protocol){
		_protocol = protocol;
	}

	@Override
	public BatteryNumber getBatteryNumber() {
		return batteryNumber;
	}
	
	@Override
	public BuyInfo getBuyInfo() {
		return buyinfo;
	}

	@Override
	public void setBuyInfo(BuyInfo info) {
		buyinfo = info;
	}

	/**
	 * Same formatting as the double version, applied to the configured shutdown time. Examples:
	 * 0.5f gives ".5", 5f gives "05", 15.9f gives "15".
	 */
	protected String getDelayShutdownTime() {
		Shutdownconfigure shutdown = PropertiesUtils.shutdown;
		float shutdownTime = shutdown.getShutdownTime();
		String delayShutdownTime = "";
		if (shutdownTime < 1) {
			delayShutdownTime += (String.valueOf(shutdownTime)).substring(1, 3);
		} else if (shutdownTime < 10) {
			delayShutdownTime += "0" + (int) shutdownTime;
		} else {
			delayShutdownTime += (String.valueOf((int) shutdownTime));
		}
		return delayShutdownTime;
	}

	@Override
	public UpsIdentity getIdentity() {
		return identity;
	}

	@Override
	public RatingInfo getRatingInfo() {
		return ratingInfo;
	}

	@Override
	public WorkInfo getWorkInfo() {
		return workInfo;
	}

	@Override
	public IProtocol getProtocol() {
		return _protocol;
	}

	@Override
	public SnmpEnvInfo getSnmpInfo() {
		return snmpInfo;
	}


	@Override
	public String onSwitchCtrlOntime() throws IOException{
		// These controls send a fixed command and return the raw reply without interpreting it.
		return excuteCommand("SON", true);
	}
	
	@Override
	public String cancelBatteryTest() throws IOException {
		return excuteCommand("CT", true);
	}
	
	/**
	 * The group text is appended unchanged, so group "1" sends "SKOFF1".
	 */
	@Override
	public String offOutletCtrl(String group) throws IOException {
		return excuteCommand("SKOFF" + group,true);
	}
	
	@Override
	public String onOutletCtrl(String group) throws IOException {
		return excuteCommand("SKON" + group,true);
	}
	
	@Override
	public String setCapability(String item, boolean isEnable) throws IOException {
		// PE enables and PD disables. For item "X" with isEnable false, the command sent is "PDX".
		// The result carries the item so callers can match it.
		String command = isEnable ? "PE" : "PD";
		command += item;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return "success," + item;
		} else {
			return "failure," + item;
		}
	}

	@Override
	public String setBypassLowVoltage(int value) throws IOException {
		// Values 10 to 99 are padded to three digits: 90 sends "PLV090". Values of 100 and up go
		// as is. A value below 10 gets only one zero, so 5 sends "PLV05".
		String blv = value < 100 ? "0" + value : String.valueOf(value);
		String command = "PLV" + blv;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}

	@Override
	public String setBatgn(int value) throws IOException {
		// Pads to two digits: 3 sends "BATGN03". On ACK, queryUpsInfo runs again so the cached
		// beans show the change.
		String btnum = value < 10 ? "0" + value : String.valueOf(value);
		String command = "BATGN" + btnum;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			queryUpsInfo();
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}

	@Override
	public String setBatn(int value) throws IOException {
		String command = "BATN" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			queryUpsInfo();
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}

	@Override
	public String setBypassHighFrequency(float value) throws IOException {
		// Float concatenation uses Java's float text: 50.5f sends "PGF50.5", and 50f sends
		// "PGF50.0".
		String command = "PGF" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	@Override
	public String setBypassHighVoltage(int value) throws IOException {
		String bhv = value < 100 ? "0" + value : String.valueOf(value);
		String command = "PHV" + bhv;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}

	@Override
	public String setBypassLowFrequency(float value) throws IOException {
		String command = "PSF" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	
	@Override
	public String setFreh(float value) throws IOException {
		String command = "FREH" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}

	@Override
	public String setFrel(float value) throws IOException {
		String command = "FREL" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}

	@Override
	public String setPPD(String value) throws IOException {
		String command = "PPD" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}

	@Override
	public String setHeh(int value) throws IOException {
		// The int is sent without padding: 5 sends "HEH5".
		String command = "HEH" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	@Override
	public String setHel(int value) throws IOException {
		String command = "HEL" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	@Override
	public String setOutputSocketDelayTime(String outlet, int value) throws IOException {
		// The "000" pattern pads to at least three digits but does not cut longer values. Outlet
		// "1" with 7 sends "PSK1007", and 1234 sends "PSK11234".
		DecimalFormat df3 = new DecimalFormat("000");
		String command = "PSK" + outlet +  df3.format(value);
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	@Override
	public String setDefault() throws IOException {
		String returnData = excuteCommand("PF", true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	

	@Override
	public BatLowVoltage getBatLow() throws IOException {
		// 查询欠压点
		BatLowVoltage batlow = new BatLowVoltage();
		try {
			// The first character of the RE0 reply is dropped and the rest is parsed as the
			// current point. The F reply is split on spaces: the first token, without its first
			// character, is the voltage and the second is the current. Example: "(12.0 100" gives
			// 1200, so the range is 20 to 28. Any parse or index error discards everything and
			// returns an empty bean.
			String returnData = excuteCommand("RE0", true);
			batlow.setBatlow(Float.parseFloat(returnData.substring(1)));
			String dataStr = excuteCommand("F", true);
			String[] datas = dataStr.split(" ");
			double voltage = Double.parseDouble(datas[0].substring(1));
			double current = Double.parseDouble(datas[1]);
			if(voltage * current < 1000){
				batlow.setMinBatlow(20.0);
				batlow.setMaxBatlow(24.0);  
			}else{
				batlow.setMinBatlow(20.0);
				batlow.setMaxBatlow(28.0); 
			}
		} catch (Exception e) {
			batlow = new BatLowVoltage();
		}
		return batlow;
	}
	
	@Override
	public boolean  setBatLow(int value) throws IOException {
		// The value is sent without padding: 21 sends "W0E21".
		String command = "W0E" + value;
		String returnData = excuteCommand(command, true);
		if (returnData.equalsIgnoreCase(ACK)) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public int getOutputSocketDelayTime(String socketNum) throws IOException{
		// The reply "(030" gives 30. A NAK reply or an unparsable one gives -1.
		String command = "QSKT" + socketNum;
		String returnData = excuteCommand(command, true);
		int result = 0;
		if (returnData.equalsIgnoreCase(NAK)) {
			result = -1;
		} else {
			try {
				result = Integer.parseInt(returnData.substring(1)) ;
			} catch (Exception e) {
				result = -1;
			}
		}
		return result;
	}
	
	@Override
	public PhaseAngle getPPD() throws IOException{
		String command = "QPD";
		// "(120 240" yields input "120" and output "240". A NAK reply, or a reply with no space,
		// returns null instead of a bean.
		String returnData = excuteCommand(command, true);
		PhaseAngle pa = new PhaseAngle();
		if (!NAK.equals(returnData) && returnData.contains(" ")) {
			String[] list = returnData.split(" ");
			pa.setInputPhaseAngle(list[0].substring(1));
			pa.setOutputPhaseAngle(list[1]);
		} else {
			return null ;
		}
		return pa;
	}
	

	@Override
	public void shutdownOnBatteryMode() {
		Shutdownconfigure shutdown = PropertiesUtils.shutdown;
		if (shutdown.isBatModeShutdown()) {
			try {
				// Example: 5 minutes and 30 seconds give 330000 ms. With a program time of 30000
				// ms, the program is launched at 300000 ms, ahead of the host shutdown.
				long delayTime = shutdown.getBatModeShutdownTime() * 60000
						+ shutdown.getBatModeShutdownSeconds() * 1000;
				long execTime = delayTime
						- shutdown.getExcuteProgramTimeMillis();
				if(shutdown.getExcuteProgram() != null && !"".equals(shutdown.getExcuteProgram())){
					// Each Timer runs its task on its own background thread, separate from the
					// thread polling the UPS.
					Timer executeFileTimer = new Timer();
					executeFileTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							SystemTrayUDPClient client = null ;
							try {
								if(shutdown.getExcuteProgram() != null && !shutdown.getExcuteProgram().equals("")){
									// Asks the local tray listener over UDP to run the program. If
									// it answers NAK, the program is started here instead. On
									// Linux it is first made executable, and waitFor ensures chmod
									// finishes before the start. Any exception, such as no
									// listener answering, also falls back to starting it directly.
									client = new SystemTrayUDPClient("localhost",33654);
									client.send(("exec###"+shutdown.getExcuteProgram()).getBytes());
									String re = new String(client.receive(),"UTF-8");
									if(re.equals(NAK)){
										if(Constants.IS_OS_LINUX){
											Runtime.getRuntime().exec("chmod +x "+shutdown.getExcuteProgram()).waitFor(); // done before the program starts
										}
										Runtime.getRuntime().exec(shutdown.getExcuteProgram());
									}
								}
							} catch(Exception e){
								try {
									if(Constants.IS_OS_LINUX){
										Runtime.getRuntime().exec("chmod +x "+shutdown.getExcuteProgram()).waitFor(); // done before the program starts
									}
									Runtime.getRuntime().exec(shutdown.getExcuteProgram());
								} catch (Exception e1) {
								}
							}
							finally{
								// Closes the UDP client on every path, including after the
								// fallback launch.
								if(client!=null)
								{
									client.close();
									client=null;
								}
							}
						}
					}, execTime);
				}
				Timer shutdownTimer = new Timer();
				shutdownTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								// The mode is checked when the timer fires. If the UPS is still in
								// battery mode, the UPS is optionally switched off (errors
								// ignored) and the host is shut down. Otherwise the countdown is
								// dropped and isBatMod is cleared.
								if (workInfo.getWorkMode().equals("Battery mode")) {
									if (shutdown.isBatModeShutdownUps()) {
										try {
											offSwitchCtrl();
										} catch (IOException e) {
										}
										logger.debug("执行UPS关机");
									}
									SystemShutdown.shutdown(getDeviceName(),getProtocol().getProtocolID());
								} else {
									isBatMod = false;
									this.cancel();
								}
							}
				}, delayTime);
				logger.info("延迟" + (delayTime / 1000) + "秒关机，开始计时");
				
			} catch (Exception e) {
				logger.error(e);
			}
			try {
				Timer warningTimer = new Timer();
				// Warnings start beforeAlertTime seconds ahead of the shutdown. Example: 5 minutes
				// 30 seconds, with 60 s warning time and 10 s interval, gives a first run at
				// 270000 ms, repeating every 10000 ms.
				long delayWarningTime = (shutdown.getBatModeShutdownTime() * 60
						+ shutdown.getBatModeShutdownSeconds() - shutdown
						.getBeforeAlertTime()) * 1000;
				long warningPeriod = shutdown.getAlertIntervalTime() * 1000;
				warningTimer.schedule(new TimerTask() {
					// Per-task countdown. With 60 and an interval of 10, it shows 60, 50, 40, 30,
					// 20 and 10; at 0 and below nothing is shown.
					private int leftSeconds = shutdown.getBeforeAlertTime();
							@Override
							public void run() {
								if (workInfo.getWorkMode().equals("Battery mode")) {
									// The language is re-read from properties on every tick.
									// "zh_CN" selects the Chinese text and any other value the
									// English text.
									GlobalConfig config = new GlobalConfig();
									PropertiesUtils.wrapProperties(config);
									String type = null;
									String name = null;
									if (config.getLanguage().equals("zh_CN")) {
										type = "系统关机信息";
										if (shutdown.isShutdownMode()) {
											name = "系统将在" + leftSeconds + "秒后关闭";
										} else {
											name = "系统将在" + leftSeconds + "秒后休眠";
										}
									} else {
										type = "System Shutdown Infomation";
										if (shutdown.isShutdownMode()) {
											name = "System shutdown after " + leftSeconds + " seconds";
										} else {
											name = "System sleep after " + leftSeconds + " seconds";
										}
									}
									if (leftSeconds > 0) {
										EventsHandler.trayClient(type, null, name);
									}
									leftSeconds -= shutdown
											.getAlertIntervalTime();
								} else {
									// Leaving battery mode cancels this repeating task, which
									// stops further warnings.
									isBatMod = false;
									this.cancel();
								}
							}
						}, delayWarningTime, warningPeriod);
			} catch (Exception e) {
				logger.error(e);
			}
		}
		// 远程关机
		RemoteShutdown remoteShutdown = new RemoteShutdown();
		// Remote-host settings are read fresh on each call. This part runs whether or not local
		// battery-mode shutdown is enabled.
		PropertiesUtils.wrapProperties(remoteShutdown);
		if (remoteShutdown.isBatteryMode()) {
			long delayTime = remoteShutdown.getBatteryModeTime() * 60000
					+ remoteShutdown.getBatteryModeSeconds() * 1000;
			Timer shutdownTimer = new Timer();
			shutdownTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// 判断是否电池模式下调用关机命令
							if (workInfo.getWorkMode().equals("Battery mode")) {
								RemoteShutdownProcesser processer = new RemoteShutdownProcesser();
								processer.sendRemoteShutdownMsg();
							}
						}
			}, delayTime);
			logger.info("延迟" + remoteShutdown.getBatteryModeTime() + "分钟远程关机，开始计时");
		}
	}

	
	/**
	 * 在电池模式下用于指定电池电压时调用的关机命令
	 */
	protected void shutdownOnLowBattery() {
		Shutdownconfigure shutdown = PropertiesUtils.shutdown;

		// 远程低电压关机
		RemoteShutdownProcesser processer = new RemoteShutdownProcesser();
		// The remote low-battery message is sent first, whether or not local shutdown is enabled.
		processer.sendLowLevelRemoteShutdownMsg();
		if (shutdown.isLowBatShutdown()) {
			if(shutdown.getExcuteProgram() != null && !"".equals(shutdown.getExcuteProgram())){
				
				SystemTrayUDPClient client = null ;
				try {
					// Same program launch as the battery-mode timer, but run synchronously on the
					// calling thread, followed by the configured wait.
					client = new SystemTrayUDPClient("localhost",33654);
					client.send(("exec###"+shutdown.getExcuteProgram()).getBytes());
					String re = new String(client.receive(),"UTF-8");
    				 
    				if(re.equals(NAK)){
    					if(Constants.IS_OS_LINUX){
    						Runtime.getRuntime().exec("chmod +x "+shutdown.getExcuteProgram()).waitFor(); // done before the program starts
    					}
    					Runtime.getRuntime().exec(shutdown.getExcuteProgram());
    				}
					
    				Thread.sleep(shutdown.getExcuteProgramTimeMillis());	//等待应用程序结束
					
				} catch(Exception e){
					try {
						if(Constants.IS_OS_LINUX){
							Runtime.getRuntime().exec("chmod +x "+shutdown.getExcuteProgram()).waitFor(); // done before the program starts
						}
						Runtime.getRuntime().exec(shutdown.getExcuteProgram());
					} catch (Exception e1) {
					}
				}
				finally{
					if(client!=null)
					{
						client.close();
						client=null;
					}
				}
			}
			// Host shutdown happens only when low-battery shutdown is enabled, after the program
			// step.
			SystemShutdown.shutdown(getDeviceName(),getProtocol().getProtocolID());
		}
		// Setting 1 always switches the UPS off. Setting 0 switches it off except for the listed
		// protocols. Any other value leaves it on. offSwitchCtrl() sends nothing in this class, so
		// this step takes effect only in a subclass that overrides it.
		if (shutdown.getLowBatShutdownUPS()==1) {
    		try {
    			offSwitchCtrl();
    			logger.info("执行UPS关机");
    		} catch(IOException e) {
    		}
    	}else if(shutdown.getLowBatShutdownUPS()==0){
    		//协议为TAURUS、P02、P03时不执行UPS关机命令
    		String protocolId = getProtocol().getProtocolID();
    		if(!protocolId.equals("TAURUS") && !protocolId.equals("P02")
    				&& !protocolId.equals("P03")){
    			try {
        			offSwitchCtrl();
        			logger.info("执行UPS关机");
        		} catch(IOException e) {
        		}
    		}
    	}
	}
	
	@Override
	public Capability getCapability() throws IOException, UnsupportException {
		// Returns the cached bean; no command is sent.
		return this.capability;
	}

	@Override
	public String cancelSwitchCtrl() throws IOException {
		return this.excuteCommand("CS", true);
	}

	@Override
	public String offSwitchCtrlOntime() throws IOException {
		return this.excuteCommand("SOFF", true);
	}

	@Override
	public String offSwitchCtrlOntime(int minutes) throws IOException {
		// Minutes are capped at 9999 and padded to four digits, and the delay is fixed at ".2".
		// Example: 30 sends "S.2R0030". The reply is not examined, and callers receive the ACK
		// text.
		minutes = minutes > 9999 ? 9999 : minutes;
		DecimalFormat df3 = new DecimalFormat("0000");
		String turnOnDelay = df3.format(minutes);
		String command = "SnRm".replace("n", ".2").replace("m", turnOnDelay);
		excuteCommand(command, true);
		return "(ACK";
	}

	@Override
	public String deepBatteryTestCtrl() throws IOException, UnsupportException {
		return this.excuteCommand("TL", true);
	}

	@Override
	public String munitesBatteryTestCtrl(float minute) throws IOException, UnsupportException {
		String commandStr = "T";
		// Same three-way format as getDelayShutdownTime: 0.5 sends "T.5", 5 sends "T05", 15.7
		// sends "T15".
		if (minute < 1.0F) {
			commandStr = new StringBuilder().append(commandStr)
					.append(String.valueOf(minute).substring(1, 3)).toString();
		} else if (minute < 10.0F)
			commandStr = new StringBuilder().append(commandStr).append("0")
					.append((int) minute).toString();
		else {
			commandStr = new StringBuilder().append(commandStr)
					.append(String.valueOf((int) minute)).toString();
		}
		return this.excuteCommand(commandStr, true);
	}

	@Override
	public String offBuzzerCtrl() throws IOException {
		return this.excuteCommand("PDA", true);
	}

	@Override
	public String offSwitchCtrl(int minutes) throws IOException {
		String delayShutdownTime = getDelayShutdownTime();
		// Same cap and padding as offSwitchCtrlOntime(int). The delay string from
		// getDelayShutdownTime replaces the 'n' first, then the padded minutes replace the 'm'.
		minutes = minutes > 9999 ? 9999 : minutes;
		DecimalFormat df3 = new DecimalFormat("0000");
		String turnOnDelay = df3.format(minutes);
		// Example: a configured time of 0.5 and minutes 12000 give "S.5R9999".
		String command = "SnRm".replace("n", delayShutdownTime).replace("m", turnOnDelay);
		return excuteCommand(command, true);
	}

	@Override
	public String onBuzzerCtrl() throws IOException {
		return this.excuteCommand("PEA", true);
	}

	@Override
	public String queryQBT() throws IOException {
		// The base versions of these four report no support: null for queries, false for setters.
		return null;
	}

	@Override
	public String queryQGR() throws IOException {
		return null;
	}

	@Override
	public boolean setPBT(String value) throws IOException {
		return false;
	}

	@Override
	public boolean setPGR(String value) throws IOException {
		return false;
	}

	@Override
	public String tenSencondsBatteryTestCtrl() throws IOException {
		// Plain "T" carries no duration field, unlike munitesBatteryTestCtrl.
		return this.excuteCommand("T", true);
	}

	@Override
	public void testOperation() throws IOException {
		// Sends the same TL command as deepBatteryTestCtrl but drops the reply.
		this.excuteCommand("TL", true);
	}

	/*
	 * The controls above are the P-family command forms (P39's); a processor whose protocol has
	 * other commands overrides them. The values below are the ones the processor's queries fill.
	 */
	@Override
	public Bypass getBypass() throws IOException {
		return bypass;
	}

	@Override
	public HighEfficiencyVoltage getHighEfficiencyVoltage() throws IOException {
		return voltage;
	}

	public LineVoltage getLine() {
		return line;
	}

	/** Off with the delay given as text; only PMV_H has a command for it. */
	public String offSwitchCtrl(String minutes) throws IOException {
		return null;
	}

	public int getDeviceF_recno() {
		// Looked up on first use and cached. A missing device caches 0, so the table is not
		// queried again.
		if (deviceF_recno == null) {
			DeviceBean device = new DeviceDao().selectDeviceByPortName(getDeviceName());
			deviceF_recno = device == null ? 0 : device.getF_recno();
		}
		return deviceF_recno;
	}

	/**
	 * Counterpart of shutdownOnLowBattery for a battery capacity at or below
	 * Shutdownconfigure.batCapacity: remote hosts first, then the same program, host and UPS
	 * shutdown.
	 */
	public void shutdownOnBatteryCapacity() {
		new RemoteShutdownProcesser().sendRemoteBatCapShutdownMsg();
		shutdownOnLowBattery();
	}

	/**
	 * Writes localized enable/disable labels into the WorkInfo passed in, not into this
	 * processor's field; the local variable shadows it. Each flag comes from the given Capability,
	 * except outlet 1, which comes from the WorkInfo itself.
	 */
	public void formatMonitorData(WorkInfo monitor, Capability capability) {
		WorkInfo workInfo  = monitor;
		if (capability.isCapableR()) {
			workInfo.setAutoReboot(I18NListener.bd.getString("label.enable"));
		} else {
			workInfo.setAutoReboot(I18NListener.bd.getString("label.disable"));
		}
		// converter mode
		if (capability.isCapableV()) {
			workInfo.setConverterMode(I18NListener.bd.getString("label.enable"));
		} else {
			workInfo.setConverterMode(I18NListener.bd.getString("label.disable"));
		}
		// Eco mode
		if (capability.isCapableE()) {
			workInfo.setEcomode(I18NListener.bd.getString("label.enable"));
		} else {
			workInfo.setEcomode(I18NListener.bd.getString("label.disable"));
		}
		// Bypass off
		if (capability.isCapableO()) {
			workInfo.setBypassOff(I18NListener.bd.getString("label.enable"));
		} else {
			workInfo.setBypassOff(I18NListener.bd.getString("label.disable"));
		}
		// Bypass not allowed
		if (capability.isCapableF()) {
			workInfo.setBypassNotAllowed(I18NListener.bd.getString("label.enable"));
		} else {
			workInfo.setBypassNotAllowed(I18NListener.bd.getString("label.disable"));
		}
		if(workInfo.isEnableOutlet1()){
			 workInfo.setP1outlet(I18NListener.bd.getString("label.enable"));
		} else {
			workInfo.setP1outlet(I18NListener.bd.getString("label.disable"));
		}
		
	}

	public String queryMorphological(String status) {
		// Only the first two characters matter. "01..." gives "line-interactive", while "11..." or
		// a shorter string gives "".
		if (status.startsWith("00")) {
			return "standby";
		} else if (status.startsWith("01")) {
			return "line-interactive";
		} else if (status.startsWith("10")) {
			return "on-line";
		} else {
			return "";
		}
	}
	
	/**
	 * Synchronized so that commands from timer threads and the polling thread do not interleave on
	 * the handler. A null or empty reply, or an exception, counts as a failure. After an exception
	 * the method returns "".
	 */
	@Override
	public synchronized String excuteCommand(String command, boolean isResponse){
		boolean result = true;
		String rts = "";
		try {
			rts = _handler.excuteCommand(command, isResponse);
			if(rts==null||"".equals(rts)){
				result = false;
			}
		} catch (Exception ex) {
			result = false;
		} finally{
			// A command sent without waiting for a reply counts neither as a failure nor as a
			// success.
			if (isResponse) {
				logingCommunicateException(result);
			}
		}
		return rts;
	}	
	
	/**
	 * Example with a configured count of 3: failures 1 and 2 only count. The third raises event
	 * 6001, clears the work data and closes the port. A fourth clears and closes again without a
	 * new event. Any success resets the count to 0.
	 */
	public void logingCommunicateException(boolean success) {
		if (success) {
			reconnectTimes = 0;
		} else {
			reconnectTimes++;
		}
		int reconnectCount = PropertiesUtils.getGlobalConfig().getReconnectCount();
		if (reconnectTimes >= reconnectCount) {
			if (reconnectTimes == reconnectCount) {
				EventsHandler.handleEvent(getDeviceName(), "6001", getProtocol().getProtocolID(), false);
			}
			getWorkInfo().clear();
			close();
			logger.error(new StringBuilder("连续")
					.append(reconnectTimes).append("次通讯失败，通讯端口关闭").toString());
		}
	}

	/**
	 * These SNMP-style and register-style forms return null in this class.
	 */
	@Override
	public String excuteCommand(String oid, String value, int dataType){
		return null;
	}

	@Override
	public String excuteCommand(int address, short value) throws IOException {
		return null;
	}

	@Override
	public String getDeviceName() {
		return _handler.getDeviceName();
	}

	@Override
	public void close() {
		// The flag is set before closing the handler, so closed() reports true even if the
		// handler's close throws.
		isClosed = true;
		_handler.close();
	}

	/**
	 * Empty here. A subclass built with the one-argument constructor must set _protocol in its
	 * override, because doBatteryWarn calls getProtocol().getProtocolID().
	 */
	@Override
	public void setSelberelProtocol() {
	}

	@Override
	public String rectifierInverterCtrl(int unit) throws IOException {
		return null;
	}

	/**
	 * Each position 0 to 63 of warnStatus maps to one event code. The string must be at least 64
	 * characters long, or charAt throws StringIndexOutOfBoundsException.
	 */
	public void setWarningStatus(String warnStatus) {
		refreshWarningStatus(warnStatus, 0, "4004");
		refreshWarningStatus(warnStatus, 1, "1003");
		refreshWarningStatus(warnStatus, 2, "1004");
		refreshWarningStatus(warnStatus, 3, "1005");
		refreshWarningStatus(warnStatus, 4, "2003");
		refreshWarningStatus(warnStatus, 5, "2004");
		refreshWarningStatus(warnStatus, 6, "4006");
		refreshWarningStatus(warnStatus, 7, "4001");
		refreshWarningStatus(warnStatus, 8, "5002");
		refreshWarningStatus(warnStatus, 9, "3005");
		refreshWarningStatus(warnStatus, 10, "3006");
		refreshWarningStatus(warnStatus, 11, "3007");
		refreshWarningStatus(warnStatus, 12, "3008");
		refreshWarningStatus(warnStatus, 13, "3010");
		refreshWarningStatus(warnStatus, 14, "3011");
		refreshWarningStatus(warnStatus, 15, "3012");
		refreshWarningStatus(warnStatus, 16, "3013");
		refreshWarningStatus(warnStatus, 17, "3014");
		refreshWarningStatus(warnStatus, 18, "3015");
		refreshWarningStatus(warnStatus, 19, "3016");
		refreshWarningStatus(warnStatus, 20, "3017");
		refreshWarningStatus(warnStatus, 21, "3018");
		refreshWarningStatus(warnStatus, 22, "3019");
		refreshWarningStatus(warnStatus, 23, "3020");
		refreshWarningStatus(warnStatus, 24, "8001");
		refreshWarningStatus(warnStatus, 25, "8002");
		refreshWarningStatus(warnStatus, 26, "8003");
		refreshWarningStatus(warnStatus, 27, "8004");
		refreshWarningStatus(warnStatus, 28, "8005");
		refreshWarningStatus(warnStatus, 29, "8006");
		refreshWarningStatus(warnStatus, 30, "8007");
		refreshWarningStatus(warnStatus, 31, "8008");
		refreshWarningStatus(warnStatus, 32, "8009");
		refreshWarningStatus(warnStatus, 33, "8010");
		refreshWarningStatus(warnStatus, 34, "8011");
		refreshWarningStatus(warnStatus, 35, "8012");
		refreshWarningStatus(warnStatus, 36, "8013");
		refreshWarningStatus(warnStatus, 37, "8014");
		refreshWarningStatus(warnStatus, 38, "8015");
		refreshWarningStatus(warnStatus, 39, "8016");
		refreshWarningStatus(warnStatus, 40, "8017");
		refreshWarningStatus(warnStatus, 41, "8018");
		refreshWarningStatus(warnStatus, 42, "8019");
		refreshWarningStatus(warnStatus, 43, "8020");
		refreshWarningStatus(warnStatus, 44, "8021");
		refreshWarningStatus(warnStatus, 45, "8022");
		refreshWarningStatus(warnStatus, 46, "8023");
		refreshWarningStatus(warnStatus, 47, "8024");
		refreshWarningStatus(warnStatus, 48, "8025");
		refreshWarningStatus(warnStatus, 49, "8026");
		refreshWarningStatus(warnStatus, 50, "8032");
		refreshWarningStatus(warnStatus, 51, "8033");
		refreshWarningStatus(warnStatus, 52, "8034");
		refreshWarningStatus(warnStatus, 53, "8035");
		refreshWarningStatus(warnStatus, 54, "3048");
		refreshWarningStatus(warnStatus, 55, "3049");
		refreshWarningStatus(warnStatus, 56, "3101");
		refreshWarningStatus(warnStatus, 57, "3102");
		refreshWarningStatus(warnStatus, 58, "8036");
		refreshWarningStatus(warnStatus, 59, "8037");
		refreshWarningStatus(warnStatus, 60, "8038");
		refreshWarningStatus(warnStatus, 61, "8039");
		refreshWarningStatus(warnStatus, 62, "8040");
		refreshWarningStatus(warnStatus, 63, "8041");
	}

	public void refreshWarningStatus(String warnStatus, int index,
			String eventCode) {
		// A '1' raises the event and adds the warning "a<index>". Any other character clears both.
		if (warnStatus.charAt(index) == '1') {
			EventsHandler.handleEvent(getDeviceName(), eventCode,
					getProtocol().getProtocolID(), true);
			workInfo.addWarning("a" + index);
		} else {
			String warningCode = "a" + index;
			if("----".equals(warningCode)){
				if (workInfo.getWarnings().contains(warningCode)) {
					if (eventCode.equals("4001")) {
						EventsHandler.handleEvent(getDeviceName(),
								"9901", getProtocol().getProtocolID(), true);
					}
					if (eventCode.equals("5002")) {
						EventsHandler.handleEvent(getDeviceName(),
								"9902", getProtocol().getProtocolID(), true);
					}
				}
			}else{
				// When a cleared position still has the entry "a7:[warning.a7]" (index 7, code
				// 4001), event 9901 is raised before 4001 is removed. Code 5002 raises 9902 in the
				// same way.
				if (workInfo.getWarnings().contains(
						warningCode + ":" + "[warning." + warningCode + "]")) {
					if (eventCode.equals("4001")) {
						EventsHandler.handleEvent(getDeviceName(),
								"9901", getProtocol().getProtocolID(), true);
					}
					if (eventCode.equals("5002")) {
						EventsHandler.handleEvent(getDeviceName(),
								"9902", getProtocol().getProtocolID(), true);
					}
				}
			}
			EventsHandler.removeEvent(getDeviceName(), eventCode);
			workInfo.removeWarning("a" + index);
		}
	}

	/**
	 * Empty in this class. A subclass overrides it to fill capability, and the constructors call
	 * it.
	 */
	@Override
	public void queryCapability() throws Exception {
		
	}

	@Override
	public String offSwitchCtrl() throws IOException {
		return null;
	}

	@Override
	public EmdData getEmdData() {
		// Returns null in this class; a subclass overrides it to supply its own data.
		return null;
	}
	@Override
	public boolean isSupportBatNum() {
		return supportBatNum;
	}
	@Override
	public void setSupportBatNum(boolean supportBatNum) {
		this.supportBatNum = supportBatNum;
	}
}
