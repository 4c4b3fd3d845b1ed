/*
 * Sends shutdown requests to other machines when the saved remote-shutdown settings ask for them.
 * Each public sender first checks that 60 seconds have passed since the last send, then reads a
 * fresh RemoteShutdown from the properties. If its own flag is set, it reaches every host stored
 * by SSHInfoDao, either by SSH command or by the shutdown client. Most senders also notify the UPS
 * monitors listed in remoteIps. All senders share one send time, so a call to any one of them
 * holds back the others for a minute.
 */
package cn.com.sellato.work;

import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.constants.MyConstants;
import cn.com.sellato.data.bean.RemoteShutdown;
import cn.com.sellato.data.bean.SSHInfo;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.dao.SSHInfoDao;
import cn.com.sellato.snmp4j.UdpClient;
import cn.com.sellato.utilities.ExcuteSSH;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.TCPShutdownClient;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

public class RemoteShutdownProcesser {
	
	/**
	 * Static, so every instance and all senders share one 60-second window; the starting value of
	 * zero lets the first call through.
	 */
	private static long lastSendTime=0;
	
	private static Logger logger = Logger.getLogger(RemoteShutdownProcesser.class);
	
	
	public void sendRemoteShutdownMsg (){
		// A call within 60 seconds of the last one returns at once; a gap of exactly 60000 ms
		// still counts as too soon.
		if((System.currentTimeMillis()-lastSendTime)<=60*1000){
			return;
		}
		
		RemoteShutdown shutdown=new RemoteShutdown();
		PropertiesUtils.wrapProperties(shutdown);
		if( shutdown.isBatteryMode()|| shutdown.isBatteryLowLevel()){
			
			SSHInfoDao dao=new SSHInfoDao();
			List<SSHInfo> infos=dao.getSSHInfos();
			for (SSHInfo info : infos) {
				String ipAddr=info.getIp();
				String user=info.getUser();
				String password=info.getPassword();
				boolean sshmode=info.isSshMode();
				if(sshmode){
					excuteSSHCmd(ipAddr, user, password);
				}else{
					sendShutdownUDP(ipAddr);
				}
				
			}
			shutdownRemoteUps(shutdown);
		}
		// The time is stamped even when neither flag was set, so a call with shutdown turned off
		// still starts a new 60-second wait.
		lastSendTime=System.currentTimeMillis();
	}

	
	public void sendLowLevelRemoteShutdownMsg (){
		if((System.currentTimeMillis()-lastSendTime)<=60*1000){
			return;
		}
		
		RemoteShutdown shutdown=new RemoteShutdown();
		PropertiesUtils.wrapProperties(shutdown);
		// Only the low-battery flag decides here; battery mode alone does not trigger this sender.
		if(shutdown.isBatteryLowLevel() ||  shutdown.isBatteryLowLevel()){
			
			SSHInfoDao dao=new SSHInfoDao();
			List<SSHInfo> infos=dao.getSSHInfos();
			for (SSHInfo info : infos) {
				String ipAddr=info.getIp();
				String user=info.getUser();
				String password=info.getPassword();
				boolean sshmode=info.isSshMode();
				if(sshmode){
					excuteSSHCmd(ipAddr, user, password);
				}else{
					sendShutdownUDP(ipAddr);
				}
				
			}
			shutdownRemoteUps(shutdown);
		}
		lastSendTime=System.currentTimeMillis();
	}
	
	
	
	public void excuteSSHCmd(String ipAddr,String user,String password){
		
			// The root user runs the command directly; any other user runs it through sudo, with
			// the password sent as the next entry of the command list. When the customized-build
			// constant matches the value checked, the command is shutdown -P now instead of halt.
			if(("root").equals(user)) {
				//for LADIS
				if (MyConstants.Customized.equals("LADIS")) {
					String[] command = { "shutdown -P now" };
					new ExcuteSSH(ipAddr, 22, user, password).executeCommands(command);
				} else {
					String[] command = { "halt" };
					new ExcuteSSH(ipAddr, 22, user, password).executeCommands(command);
				}
			}else{
				//for LADIS
				if (MyConstants.Customized.equals("LADIS")) {
					String cmd = "sudo shutdown -P now";
					String[] command = { cmd, password };
					new ExcuteSSH(ipAddr, 22, user, password).executeCommands(command);
				}else {
					String cmd = "sudo halt";
					String[] command = { cmd, password };
					new ExcuteSSH(ipAddr, 22, user, password).executeCommands(command);
				}
			}
			
	}
	
	
	public void  sendRemoteBatCapShutdownMsg(){
		if((System.currentTimeMillis()-lastSendTime)<=60*1000){
			return;
		}
		RemoteShutdown shutdown=new RemoteShutdown();
		PropertiesUtils.wrapProperties(shutdown);
		
		if(shutdown.isBatCapRemoteShutdown()){
			handleSSHShutdown();
			shutdownRemoteUps(shutdown);
		}
		
		lastSendTime=System.currentTimeMillis();
	}
	

	public void  sendOverTempRemoteShutdownMsg(){
		if((System.currentTimeMillis()-lastSendTime)<=60*1000){
			return;
		}
		RemoteShutdown shutdown=new RemoteShutdown();

		PropertiesUtils.wrapProperties(shutdown);
		// This sender reaches only the stored SSH hosts; unlike the others, it does not notify the
		// UPS monitors in remoteIps.
		if(shutdown.isOverTemperatureRemoteShutdown()){
			handleSSHShutdown();

		}
		
		lastSendTime=System.currentTimeMillis();
	}


	private void handleSSHShutdown() {
		SSHInfoDao dao=new SSHInfoDao();
		List<SSHInfo> infos=dao.getSSHInfos();
		for (SSHInfo info : infos) {
			String ipAddr=info.getIp();
			String user=info.getUser();
			String password=info.getPassword();
			boolean sshmode=info.isSshMode();
			if(sshmode){
				excuteSSHCmd(ipAddr, user, password);
			}else{
				sendShutdownUDP(ipAddr);
			}
			
		}
	}


	/**
	 * 关闭其他UPS设备: "shutdown#" and this computer's IPv4 addresses to the monitor (UDP 51222) on
	 * every address of RemoteShutdown.remoteIps (comma-separated).
	 */
	private void shutdownRemoteUps(RemoteShutdown shutdown) {
		// Blank entries are skipped and the rest are trimmed, so " a, ,b" sends to a and b only.
		// Each address gets its own client, which is closed in finally, and a failure for one
		// address is printed without stopping the rest.
		for (String ipAddr : shutdown.getRemoteIps().split(",")) {
			if (ipAddr.trim().isEmpty()) {
				continue;
			}
			UdpClient udp = null;
			try {
				udp = new UdpClient(ipAddr.trim(), 51222);
				udp.send("shutdown#" + getAllLocalIPAddress());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (udp != null) udp.disconnect();
			}
		}
	}

	public void sendShutdownUDP(String ipAddr){

		Shutdownconfigure shutdown=PropertiesUtils.getShutdownconfigure();
		
        // With TCP shutdown on, the configured program goes into the command, and the client tries
        // up to three times, stopping at the first reply that starts with OK. Otherwise, one UDP
        // message carrying this computer's IPv4 addresses goes to the same port, 31234.
        if(SystemEnv.useTCPShutdown){
	
        	TCPShutdownClient tcp=new TCPShutdownClient(ipAddr, 31234);
			 int times=0;
			 String rtnstr="";
			 boolean startOK=false;
			 do{
				 String cmd="shutdown#"+shutdown.getExcuteProgram().trim()+"#true";
				 rtnstr=tcp.sendAndReceived(cmd);
				 try{
					 startOK=rtnstr.startsWith("OK");
				 }catch(Exception e){
					 e.printStackTrace();
				 }
			  
			 }while(++times<3&&!startOK);
        }else{
        	
        	UdpClient udp=null;
    		try {
    			udp = new UdpClient(ipAddr);
        		udp.setPort("31234");
    			udp.send("shutdown#"+getAllLocalIPAddress());
    		} catch (Exception e) {
    			e.printStackTrace();
    		}finally{
    			if(udp!=null)udp.disconnect();
    		}
        	
        }
 
	}
	
   
	public static void main(String[] args) {
		boolean startOK=false;
		String rtnstr="";
		int times=0;
		do{
			
			TCPShutdownClient tcp=new TCPShutdownClient("192.168.107.75", 41234);
			String cmd="shutdown##someuser#PASSWORD#true";
			try{
			rtnstr=tcp.sendAndReceived(cmd);
			}catch(Exception e){
				
			}
			try{
				 startOK=rtnstr.startsWith("OK");
			 }catch(Exception e){
				 e.printStackTrace();
			 }
		 System.out.println("--"+times+"----startOK:"+startOK);
		}while(++times<3&&!startOK);
		
	}
	
	
	   private String getAllLocalIPAddress() {
			String ips="";
			try {
				Enumeration<NetworkInterface> allNetInterfaces = NetworkInterface.getNetworkInterfaces();
				InetAddress ip = null;
				
				NetworkInterface netInterface = null;
				while (allNetInterfaces.hasMoreElements()) {
					netInterface = allNetInterfaces.nextElement();
					Enumeration<InetAddress> addresses = netInterface.getInetAddresses();
					while (addresses.hasMoreElements()) {
						ip = addresses.nextElement();
						// Only IPv4 addresses are kept, each followed by a comma, so two addresses
						// give "a,b," with a trailing comma.
						if (ip != null && ip instanceof Inet4Address) {
						     ips+=ip.getHostAddress()+",";
							
						}
					}
				}
				return ips;
			} catch (Exception e) {
			}
			// Reached only after a failure while scanning; the addresses gathered up to that point
			// are returned.
			return ips;
	   }
	
}
