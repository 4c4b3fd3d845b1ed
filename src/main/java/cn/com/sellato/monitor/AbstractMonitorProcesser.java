/*
 * Monitors a UPS and drives its shutdown handling by sending text commands through a
 * CommunicateHandlerInterface and caching the replies in shared data beans. The constructor wires
 * the handler and protocol, queries the device and loads or creates its stored purchase record.
 * Setter commands go through excuteCommand and map an "(ACK" reply to success, anything else to
 * failure. shutdownOnBatteryMode schedules Timer tasks that re-check workInfo's mode when they
 * fire. shutdownOnlowBattery latches a one-shot low-battery shutdown until input power returns.
 */
package cn.com.sellato.monitor;

import cn.com.selberel.socket.SystemTrayUDPClient;
import cn.com.sellato.communicate.CommunicateHandlerInterface;
import cn.com.sellato.communicate.IProtocol;
import cn.com.sellato.communicate.snmp.SNMPHandler;
import cn.com.sellato.data.bean.BatteryNumber;
import cn.com.sellato.data.bean.BuyInfo;
import cn.com.sellato.data.bean.GlobalConfig;
import cn.com.sellato.data.bean.PhaseAngle;
import cn.com.sellato.data.bean.RatingInfo;
import cn.com.sellato.data.bean.RemoteShutdown;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.bean.SnmpEnvInfo;
import cn.com.sellato.data.bean.UpsIdentity;
import cn.com.sellato.data.bean.WorkInfo;
import cn.com.sellato.data.dao.BatteryWarnDao;
import cn.com.sellato.exception.EventsHandler;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.RemoteShutdownProcesser;
import cn.com.sellato.work.SystemShutdown;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public abstract class AbstractMonitorProcesser implements MonitorProcesser{

	protected static final Logger logger = Logger.getLogger(AbstractMonitorProcesser.class);
	public static final String  SUCCESS = "success";
	public static final String  FAILURE = "failure";
	public static final String  ERROR = "error";
	protected static final String ACK = "(ACK";
	protected static final String NAK = "(NAK";
	/**
	 * Shared with the Timer tasks created in shutdownOnBatteryMode, which read its work mode from
	 * their own threads when they fire.
	 */
	protected WorkInfo workInfo;
	protected UpsIdentity identity;
	protected RatingInfo ratingInfo;
	protected BatteryNumber batteryNumber;
	protected IProtocol _protocol;
	protected CommunicateHandlerInterface _handler = null;
	protected BuyInfo buyinfo;
	protected SnmpEnvInfo snmpInfo;
	protected boolean isBatLow = false;
	protected boolean isBatMod = false;
	/**
	 * Count of communication failures recorded by logingCommunicateException; the event and the
	 * port close depend on its value.
	 */
	protected int reconnectTimes = 0;
    protected boolean isClosed = false;
	protected char lastSelfTestProgress = '0';
	
	/**
	 * The order matters: buffers and the handler must exist before queryUpsInfo sends commands,
	 * and the protocol must be set before doBatteryWarn reads its ID. Query failures are
	 * swallowed, so the identity can keep its fresh defaults and getDeviceId then falls back.
	 */
	public AbstractMonitorProcesser(CommunicateHandlerInterface handler){
		initDataBuffer();
		setHandler(handler);
		setSelberelProtocol();
		try {
			queryUpsInfo();
		} catch (Exception e) {
		}
		doBatteryWarn();
	}
	
	/**
	 * Loads the stored purchase record for this device, or creates one with the configured battery
	 * lifetime, and caches it via setBuyInfo. For the fallback device ID the lookup ignores the
	 * port name, and a changed port name is written back. Any other ID is looked up together with
	 * the port name.
	 */
	public void doBatteryWarn(){
		BatteryWarnDao dao = new BatteryWarnDao();
		String deviceId = getDeviceId();
		String ptid = getProtocol().getProtocolID();
		String portName = getDeviceName();
		BuyInfo oldInfo = null;
		if(deviceId.equals("00000000000000000000")){
			oldInfo = dao.getBuyInfo(deviceId,ptid);
		}else{
			oldInfo = dao.getBuyInfo(deviceId,ptid,portName);
		} 
		if(oldInfo == null){
			BuyInfo info = new BuyInfo();
			info.setDeviceId(deviceId);
			info.setPortName(portName);
			info.setPtid(ptid);
			info.setBatteryLifetime(PropertiesUtils.getGlobalConfig().getBatteryLifetime());
			dao.addBuyInfo(info);
			setBuyInfo(info);
		}else{
			if(deviceId.equals("00000000000000000000")){
				if(!portName.equals(oldInfo.getPortName())){
					dao.updatePortName(deviceId, ptid, portName);
					oldInfo.setPortName(portName);
				}
			}
			setBuyInfo(oldInfo);
		}
	}
	
	/**
	 * get ups device id,if ups do not support serial number,
	 * then get mac address instead.
	 * @return
	 */
	public String getDeviceId(){
		// An empty serial or "----" counts as missing. For SNMP protocol IDs the handler is cast
		// to SNMPHandler and its trimmed MAC address is used. Every other protocol gets the fixed
		// fallback ID.
		String sn = getIdentity().getProductSN();
		if("".equals(sn) || "----".equals(sn)){
			if(getProtocol().getProtocolID().startsWith("SNMP")){
				SNMPHandler snmp = (SNMPHandler)_handler;
				sn = snmp.getMacAddress().trim();
			}else{
				sn = "00000000000000000000";
			}
		}
		return sn;
	}
	
	
	/**
	 * Set once the low-battery shutdown has run for the current outage and cleared when input
	 * returns, so repeated polls neither repeat nor double-cancel it.
	 */
	private boolean _shutdownexecute=false;
	/**
	 * run the low battery shutdown once when input is lost and battery is low,
	 * cancel it when input comes back
	 */
	public void shutdownOnlowBattery(boolean inputon,boolean batterylow) throws IOException{
		// Input restored only undoes work if a shutdown actually ran. It cancels the UPS switch
		// control and removes the matching event.
		if(inputon){
			if(_shutdownexecute){
				_shutdownexecute=false;
				this.cancelSwitchCtrl();
				EventsHandler.removeEvent(getDeviceName(), "4001");
				
			}
		}else{
			if(batterylow){
				if(_shutdownexecute==false){
					shutdownOnLowBattery();
					_shutdownexecute=true;
					EventsHandler.handleEvent(getDeviceName(), "4001", getProtocol().getProtocolID(), true);
				}
			}
		}
	}
	
	/**
	 * intialize the data buffer
	 */
	protected void initDataBuffer(){
		workInfo = new WorkInfo();
		identity = new UpsIdentity();
		ratingInfo = new RatingInfo();
		batteryNumber = new BatteryNumber();
		snmpInfo = new SnmpEnvInfo();
	}
	
	/**
	 * if the port is closed. 
	 */
	public boolean closed(){
		return isClosed;
	}

    
	/**
	 * set communication mode
	 * @param handler
	 * CommunicateHandlerInterface
	 */
	protected void setHandler(CommunicateHandlerInterface handler){
		_handler = handler;
	}
	/**
	 * set the selberel command
	 * @param protocol
	 */
	public void setSelberelProtocol(IProtocol protocol){
		_protocol = protocol;
	}
	
	
	public BatteryNumber getBatteryNumber() {
		return batteryNumber;
	}
	
	public BuyInfo getBuyInfo() {
		return buyinfo;
	}
	/**
	 * set buy info
	 * @param info
	 */
	public void setBuyInfo(BuyInfo info) {
		this.buyinfo = info;
	}


	
	/**
	 * get the delay shutdown time
	 * @return
	 */
	protected String getDelayShutdownTime(){
		// Formats the configured shutdown time as a two-character command field, e.g. 5.7 gives
		// "05" and 25 gives "25". Fractions are dropped by the int cast.
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		float  shutdownTime = shutdown.getShutdownTime();
		String delayShutdownTime = "";
		if(shutdownTime < 1){
			delayShutdownTime += String.valueOf(shutdownTime).substring(1, 3);
		}else if(shutdownTime < 10){
			delayShutdownTime += "0" + (int)shutdownTime;
		}else{
			delayShutdownTime += String.valueOf((int)shutdownTime);
		}
		return delayShutdownTime;
	}
	

	public UpsIdentity getIdentity() {
		return identity;
	}

	public RatingInfo getRatingInfo() {
		return ratingInfo;
	}

	public WorkInfo getWorkInfo() {
		return workInfo;
	}
	/**
	 * get the selberel command
	 * @return
	 * IProtocol
	 */
	public IProtocol getProtocol(){
		return _protocol;
	}

	public SnmpEnvInfo getSnmpInfo() {
		return snmpInfo;
	}
	/**
	 * if no response, then process the event
	 */
	protected void logingCommunicateException(){
		// Each call counts one more failure. The event is raised only on exactly the third
		// failure, but the port is closed on that call and on every later one.
		reconnectTimes ++;
		if(reconnectTimes >= 3){
			if(reconnectTimes == 3)
				EventsHandler.handleEvent(getDeviceName(), "6001", getProtocol().getProtocolID(), false);
			close();
			logger.error("连续" + (reconnectTimes + 1) + "次通讯失败，通讯端口关闭");
		}
		logger.error("通讯失败，开始第" + reconnectTimes + "次尝试通讯............");
	}
	
	public abstract String offSwitchCtrl() throws IOException;

	public String onSwitchCtrlOntime()throws IOException{
		return excuteCommand("SON",true);
	}
	
	public String cancelBatteryTest() throws IOException {
		return excuteCommand("CT",true);
	}

	
	public String offOutletCtrl(String group) throws IOException{
		return excuteCommand("SKOFF"+group, true);
	}
	
	public String onOutletCtrl(String group) throws IOException{
		return excuteCommand("SKON"+group, true);
	}

	public String setCapability(String x,boolean isEnable) throws IOException {
		String command=isEnable?"PE":"PD";
		command = command+x;
		String returnData=excuteCommand(command,true);
		// The reply is compared case-insensitively with "(ACK". The result names the capability,
		// e.g. x = "B" gives "success,B" or "failure,B".
		if(returnData.equalsIgnoreCase(ACK))
		return "success,"+x;
		else
			return "failure,"+x;
	}
	public String setBypassLowVoltage(int value) throws IOException {
		// Values below 100 get one leading zero, e.g. 95 sends "PLV095" and 230 sends "PLV230".
		String blv = value<100?"0"+value:String.valueOf(value);
		String command="PLV"+blv;
		String returnData=excuteCommand(command, true);
		if(returnData.equalsIgnoreCase(ACK)){
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	public String setBatgn(int value) throws IOException {
		// Pads to two digits, e.g. 5 sends "BATGN05". On acknowledgement the UPS is re-queried so
		// the cached info reflects the new setting.
		String btnum = value<10?"0"+value:String.valueOf(value);
		String command="BATGN"+btnum;
		String returnData=excuteCommand(command, true);
		if(returnData.equalsIgnoreCase(ACK)){
			queryUpsInfo();
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	public String setBatn(int value) throws IOException {
		// The value is sent unpadded. An acknowledged change triggers queryUpsInfo so cached data
		// follows the new setting.
		String command="BATN"+value;
		String returnData=excuteCommand(command, true);
		if(returnData.equalsIgnoreCase(ACK)){
			queryUpsInfo();
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	public String setBypassHighFrequency(float value) throws IOException {
		// Java's float text is appended as is, e.g. 50.5f sends "PGF50.5" and 50f sends "PGF50.0".
		String command="PGF"+value;
		String returnData=excuteCommand(command, true);
		if(returnData.equalsIgnoreCase(ACK)){
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	public String setBypassHighVoltage(int value) throws IOException {
		// Same padding as setBypassLowVoltage: 95 sends "PHV095".
		String bhv = value<100?"0"+value:String.valueOf(value);
		String command="PHV"+bhv;
		String returnData=excuteCommand(command, true);
		if(returnData.equalsIgnoreCase(ACK)){
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	public String setBypassLowFrequency(float value) throws IOException {
		String command="PSF"+value;
		String returnData=excuteCommand(command, true);
		if(returnData.equalsIgnoreCase(ACK)){
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	public String setFreh(float value) throws IOException {
		String command="FREH"+value;
		String returnData=excuteCommand(command, true);
		if(returnData.equalsIgnoreCase(ACK)){
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	public String setFrel(float value) throws IOException {
		String command="FREL"+value;
		String returnData=excuteCommand(command, true);
		if(returnData.equalsIgnoreCase(ACK)){
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	public String setPPD(String value) throws IOException {
		String command="PPD"+value;
		String returnData=excuteCommand(command, true);
		if(returnData.equalsIgnoreCase(ACK)){
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	public String setHeh(int value) throws IOException {
		String command="HEH"+value;
		String returnData=excuteCommand(command, true);
		if(returnData.equalsIgnoreCase(ACK)){
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	public String setHel(int value) throws IOException {
		String command="HEL"+value;
		String returnData=excuteCommand(command, true);
		if(returnData.equalsIgnoreCase(ACK)){
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	public String setOutputSocketDelayTime(String outlet, int value) throws IOException {
		DecimalFormat df3 = new DecimalFormat("000");
		// DecimalFormat "000" pads to three digits, e.g. outlet "1" with 7 seconds sends
		// "PSK1007".
		String temp = df3.format(value);
		String command="PSK"+outlet+temp;
		String returnData=excuteCommand(command, true);
		if(returnData.equalsIgnoreCase(ACK)){
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	public String setDefault() throws IOException {
		String returnData=excuteCommand("PF", true);
		if(returnData.equalsIgnoreCase(ACK)){
			return SUCCESS;
		} else {
			return FAILURE;
		}
	}
	
	public int getOutputSocketDelayTime(String socketNum) throws IOException {
		String command="QSKT" + socketNum;
		String returnData=excuteCommand(command, true);
		int result = 0;
		// A NAK reply or an unparsable one yields -1. Otherwise the first reply character is
		// dropped and the rest parsed, e.g. "(012" gives 12.
		if(returnData.equalsIgnoreCase(NAK)){
			result = -1;
		} else {
			try {
				result = Integer.parseInt(returnData.substring(1));
			} catch (Exception e){
				result = -1;
			}
		}
		return result;
	}
	
	public PhaseAngle getPPD() throws IOException {
		String command ="QPD";
		String returnData=excuteCommand(command,true);
		PhaseAngle pa = new PhaseAngle();
		// The reply is split on spaces. The first token loses its leading character to give the
		// input angle, and the second token is the output angle unchanged.
		String[] list = returnData.split(" ");
		pa.setInputPhaseAngle(list[0].substring(1));
		pa.setOutputPhaseAngle(list[1]);
		return pa;
	}
	
	/**
	 * on battery mode, schedule the configured program, the system shutdown,
	 * the shutdown warnings and the remote shutdown message.
	 * each timer only acts while the UPS is still in battery mode.
	 */
	public void shutdownOnBatteryMode(){
		final Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		//file exec
		if(shutdown.isBatModeShutdown()){
			try{
				// Minutes and seconds become milliseconds, e.g. 2 minutes 30 seconds gives 150000.
				// The program runs earlier by its configured lead time, e.g. 150000 - 30000 =
				// 120000.
				long delayTime = shutdown.getBatModeShutdownTime() * 60000 + shutdown.getBatModeShutdownSeconds() * 1000;
				long execTime = delayTime - shutdown.getExcuteProgramTimeMillis();
				if(shutdown.getExcuteProgram() != null && !"".equals(shutdown.getExcuteProgram())){
					Timer executeFileTimer = new Timer();
					executeFileTimer.schedule(new TimerTask(){
						public void run(){
							try {
								if(shutdown.getExcuteProgram() != null && !shutdown.getExcuteProgram().equals("")){
									// A local tray process is asked over UDP to run the program.
									// Only when it answers "(NAK" is the program started directly.
									SystemTrayUDPClient client = new SystemTrayUDPClient("localhost", 33654);
									client.send(("exec###" + shutdown.getExcuteProgram()).getBytes());
									String re = new String(client.receive(),"UTF-8");
									if(re.equals(NAK)){
						            	Runtime.getRuntime().exec(shutdown.getExcuteProgram());
						            }
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
					     }
					}, execTime);
				}
				
				Timer shutdownTimer = new Timer();
				shutdownTimer.schedule(new TimerTask(){
					public void run(){
						// The task fires after the full delay but acts only if the UPS is still in
						// battery mode. It turns the UPS off first when configured, then shuts the
						// system down.
						if(workInfo.getWorkMode().equals("Battery mode")){
							if(shutdown.isBatModeShutdownUps()){
								try {
									offSwitchCtrl();
								} catch (IOException e) {}
								logger.debug("执行UPS关机");
							}
							SystemShutdown.shutdown(getDeviceName(), getProtocol().getProtocolID());
						}
				     }
				}, delayTime);
				logger.info("延迟" + delayTime / 1000 + "秒关机，开始计时");
				
			}catch(Exception e){
				logger.error(e);
			}
			//警告
			try{
				Timer warningTimer = new Timer();
				// Warnings start the configured alert time before shutdown and repeat every alert
				// interval. For example, 150 s total with a 30 s alert starts at 120000 ms.
				// Timer.schedule throws on a negative delay or a non-positive period, and the
				// catch below logs it.
				final long delayWarningTime = (shutdown.getBatModeShutdownTime() * 60 + shutdown.getBatModeShutdownSeconds() - 
						shutdown.getBeforeAlertTime()) * 1000;
				final long warningPeriod = shutdown.getAlertIntervalTime() * 1000;
				warningTimer.schedule(new TimerTask(){
					// Counts down by the interval on each run, e.g. 30, 20, 10. A value of 0 or
					// less is no longer shown, but the task keeps running while on battery.
					private int leftSeconds = shutdown.getBeforeAlertTime();
					public void run(){
						if(workInfo.getWorkMode().equals("Battery mode")){
							GlobalConfig config = new GlobalConfig();
							PropertiesUtils.wrapProperties(config);
							String type = null;
							String name = null;
							if(config.getLanguage().equals("zh_CN")){
								type = "系统关机信息";
								if(shutdown.isShutdownMode())
									name = "系统将在" + leftSeconds + "秒后关闭";
								else
									name = "系统将在" + leftSeconds + "秒后休眠";
							}else{
								type = "System Shutdown Infomation";
								if(shutdown.isShutdownMode())
									name = "System shutdown after " + leftSeconds + " seconds";
								else
									name = "System sleep after " + leftSeconds + " seconds";
							}
							if(leftSeconds > 0)
								EventsHandler.trayClient(type , null, name);	
							leftSeconds -= shutdown.getAlertIntervalTime();
						}else{
							// Leaving battery mode stops all further warnings for this outage.
							warningTimer.cancel();
						}
				     }
				}, delayWarningTime, warningPeriod);
				
			}catch(Exception e){
				logger.error(e);
			}
		}
		
		//远程关机
		RemoteShutdown remoteShutdown = new RemoteShutdown();
		PropertiesUtils.wrapProperties(remoteShutdown);
		if(remoteShutdown.isBatteryMode()){
			// Uses the same minutes-plus-seconds conversion as the local shutdown. The message is
			// sent only if battery mode still holds when the timer fires.
			long delayTime = remoteShutdown.getBatteryModeTime() * 60000 + remoteShutdown.getBatteryModeSeconds() * 1000;
			Timer shutdownTimer = new Timer();
			shutdownTimer.schedule(new TimerTask(){
				public void run(){
					if(workInfo.getWorkMode().equals("Battery mode")){
						RemoteShutdownProcesser processer = new RemoteShutdownProcesser();
						processer.sendRemoteShutdownMsg();
					}
			     }
			}, delayTime);
			logger.info("延迟" + remoteShutdown.getBatteryModeTime() + "分钟远程关机，开始计时");
		}
	}

	/**
	 * shutdown on low battery: send the remote shutdown message, run the configured
	 * program and shut down the system if enabled, then turn off the UPS if configured.
	 */
	protected void shutdownOnLowBattery(){
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		//远程关机
		RemoteShutdownProcesser processer = new RemoteShutdownProcesser();
		processer.sendLowLevelRemoteShutdownMsg();
		
		//file exec
		if(shutdown.isLowBatShutdown()){
			if(shutdown.getExcuteProgram() != null && !"".equals(shutdown.getExcuteProgram())){
	            try {
	            	SystemTrayUDPClient client = new SystemTrayUDPClient("localhost", 33654);
					client.send(("exec###" + shutdown.getExcuteProgram()).getBytes());
					String re = new String(client.receive(),"UTF-8");
					if(re.equals(NAK)){
		            	Runtime.getRuntime().exec(shutdown.getExcuteProgram());
		            }
	            	// Blocks for the program's lead time so the program gets that long before the
	            	// system shutdown below.
	            	Thread.sleep(shutdown.getExcuteProgramTimeMillis());
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
			SystemShutdown.shutdown(getDeviceName(), getProtocol().getProtocolID());
		}
		// A setting of 1 always turns the UPS off. A setting of 0 does so except for the MODBUS,
		// P02 and P03 protocols. Any other value leaves the UPS on.
		if(shutdown.getLowBatShutdownUPS() == 1){
			try {
				offSwitchCtrl();
				logger.info("执行UPS关机");
			} catch (IOException e) {}
		}else if(shutdown.getLowBatShutdownUPS() == 0){
			String protocolId = getProtocol().getProtocolID();
			if(!protocolId.equals("MODBUS") && !protocolId.equals("P02") &&
					!protocolId.equals("P03")){
				try {
					offSwitchCtrl();
					logger.info("执行UPS关机");
				} catch (IOException e) {}
			}
		}
	}

	public String queryMorphological(String status){
    	// Only the first two characters are checked, e.g. "10..." gives "on-line". An unmatched
    	// prefix gives an empty string.
    	if(status.startsWith("00")){
    		return "standby";
    	}else if(status.startsWith("01")){
    		return "line-interactive";
    	}else if(status.startsWith("10")){
    		return "on-line";
    	}
    	return "";
    }
	
	/**
	 * Synchronized so that Timer threads and ordinary callers send one command-and-reply exchange
	 * at a time over the shared handler.
	 */
	public synchronized String excuteCommand(String command,boolean isResponse) throws IOException {
		return _handler.excuteCommand(command, isResponse);
	}

	public String excuteCommand(String oid, String value, int dataType) {
		return null;
	}

	public String excuteCommand(int address, short value) throws IOException {
		return null;
	}

	@Override
	public String getDeviceName() {
		return _handler.getDeviceName();
	}

	public void close() {
		// The flag is set before the handler closes, so closed() reports true even if closing the
		// handler fails.
		isClosed = true;
		_handler.close();
	}

	@Override
	public String rectifierInverterCtrl(int unit) throws IOException {
		return null;
	}
	
	public static void main(String[] args) {
		try {  
		    Process p = Runtime.getRuntime().exec("cmd /c start c:\\shutdown.bat");  
		    p.waitFor();  
		    System.out.println("--------------over--------------");  
		} catch (Exception e) {  
		    e.printStackTrace();  
		} 
	}
}
