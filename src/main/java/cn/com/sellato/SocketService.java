/*
 * Listens on UDP port 51222 on its own thread and acts on text commands until SystemEnv.stopping
 * is set. Each datagram is trimmed and matched by prefix or exact text, then dispatched: property
 * reloads, closing processors whose key starts with a given prefix, RMI re-registration through
 * StartMain, remote shutdown gated by configuration, process exit, link checks and test mode. When
 * the loop ends, SystemEnv.stoped is incremented.
 */
package cn.com.sellato;

import cn.com.selberel.socket.DatagramServer;

import cn.com.sellato.utilities.Config;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.monitor.MonitorProcessor;
import cn.com.sellato.communicate.CommConnector;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.tomcat.Cmd;
import cn.com.sellato.utilities.Log;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.work.SystemShutdown;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class SocketService extends Thread{

	DatagramServer _server;
	public static final String UPDATE_UPS_PROPERTIES = "updateUPS";//修改EPSManager.properties
	public static final String UPDATE_VIEWPOWER_PROPERTIES = "updateVIEWPOWER";//修改config.properties
	
	private static final Log logger=new Log();
	
	public SocketService(){
		try {
			// If the port cannot be bound, the constructor throws, so startRun's catch logs it and
			// neither the listener nor the StopTomcat/StartTomcat step runs.
			_server = new DatagramServer(51222);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("UDP 51222: " + e.getMessage(), e);
		}
	}
	
	public void run() {
		logger.info("socketport51222");
		// The flag is read once per received datagram, not while receive is waiting.
		while(!SystemEnv.stopping) //监控停止循环
		{
			try{
				//阻塞式等待，接收UDPViewPower软件的改变并服务
				String rec = _server.receive();
				if(rec==null)  continue;
				// Trimming lets the exact-match commands below, such as VP_LINK, tolerate trailing
				// newlines or padding.
				rec = rec.trim();
				
				// Branches are tested in order, so text starting with updateUPS never reaches the
				// later checks.
				if(rec.startsWith(UPDATE_UPS_PROPERTIES)){
					
					String[] values=rec.split("#");
					// Expected form is updateUPS#del#prefix; with no '#' the lookup of values[1]
					// throws, the catch prints it and refreshProperties is skipped.
					if("del".equals(values[1])){
						// The copy merges both maps without touching the connector's own; on a
						// duplicate key the SNMP entry wins.
						Map<String, MonitorProcessor>  	 processerMap = new HashMap<String, MonitorProcessor>(CommConnector.getInstance().getProcesserMap());
						processerMap.putAll(CommConnector.getInstance().getSnmpProcesserMap()); // the SNMP-card tool sends a card's address
						Iterator<Entry<String, MonitorProcessor>> iterator=processerMap.entrySet().iterator();
						Entry<String, MonitorProcessor> entry;
						while (iterator.hasNext()) {
							entry=iterator.next();
							if(entry.getKey().startsWith(values[2])){
								entry.getValue().close();
							}
						}
					}
					
					//修改EPSManager.properties
					PropertiesUtils.refreshProperties();
				} else if(rec.startsWith("RESTART")) { //重新注册RMI并重启服务
					
					// The acknowledgement goes out before re-registration, so the sender gets it
					// whatever the outcome.
					_server.response("(OK");
					
					if(StartMain.reRegistryRMI()) {
						// On success this repeats startRun's choice between the StopTomcat and
						// StartTomcat threads; on failure nothing more is done.
						if(Cmd.serverstatusinapprun()==Cmd.RUNNING){
							StopTomcat stopTomcat=new StopTomcat();
							stopTomcat.start();
						} else {
							StartTomcat tomcat=new StartTomcat();
							tomcat.start();
						}
						//向软件发送当前可监控的ups信息
						CommConnector.getInstance().sendUPSNumber();
					}
				} else if(rec.equals(UPDATE_VIEWPOWER_PROPERTIES)){//修改config.properties
					Config.refreshProperties();
				} else if(rec.startsWith("shutdown")){ //收到UDPViewPower软件的关机命令
					shutdown(_server.senderAddress()); // the sender's real address, not the ones its text names
				} else if(rec.startsWith("stopmonitor")) { //停止监控
					// On any other OS this command is ignored.
					if(MyConstants.IS_OS_WINDOWS||MyConstants.IS_OS_LINUX) {//windows和linux则杀死监控
						System.exit(0);
					}
				} else if(rec.trim().equals("LINUX_TEXT_STOP")) {
					System.exit(0);
				} else if(rec.equals("VP_LINK")) { //连接检测，回复monitorOK
					_server.response("monitorOK");
				} else if(rec.equals("getProcessorNumber")) { //向软件发送当前已连接的ups信息
					CommConnector.getInstance().sendUPSNumber();
				} else if(rec.startsWith("TEST_MODE")){ //设置测试模式
					// parseBoolean gives true only for "true" in any case, false for anything
					// else.
					String[] messages=rec.split("#");
					boolean value=Boolean.parseBoolean(messages[1]);
					SystemEnv.setTestMode(value);
				}
			} catch(Exception e) {
				// A failing message is printed and the loop continues, so one bad datagram does
				// not end the listener.
				e.printStackTrace();
			}
		}
		SystemEnv.stoped++;
	}
	
	public void shutdown(String ip){ //关闭监控主机
		// Read on every call, so configuration edits apply to the next shutdown request.
		Shutdownconfigure shutdownconfigure=PropertiesUtils.getShutdownconfigure();
		if(shutdownconfigure.isRemoteShutdown()) { //软件发送远程命令开关为打开
			String[] acceptRemoteIps=shutdownconfigure.getRemoteAddrs().split(",");
			boolean isAccept=false;
			for(String acceptRemoteIp:acceptRemoteIps) { //判断是否在此开关中的软件ip中
				// the address the datagram came from; an empty entry accepts any sender
				if(acceptRemoteIp.isEmpty()||Arrays.asList(ip.split(",")).contains(acceptRemoteIp)) {
					isAccept=true;
					break;
				}
			}
			if(isAccept){ //在ip中
				if(shutdownconfigure.getExcuteProgram()!=null&&!shutdownconfigure.getExcuteProgram().equals("")){
					//是否填写了可执行程序，正确则执行
					try {
					    // exec returns without waiting for the program, and a failure here is
					    // printed while the shutdown below still proceeds.
					    Runtime.getRuntime().exec(shutdownconfigure.getExcuteProgram());
					} catch (Exception e) {
					    e.printStackTrace();
					}
				}
				//设置关机命令
				SystemShutdown.shutdown( "",  "",  "");
			}
		}
	}

}
