package cn.com.sellato.work;

import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.data.bean.RemoteShutdown;
import cn.com.sellato.socket.UdpClient;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class RemoteShutdownProcesser {
	/**
	 * One timestamp for all three send methods, so a send from any of them holds back the others
	 * for 60 seconds.
	 */
	private static long lastSendTime = 0;

	public RemoteShutdownProcesser(){}

	public void sendRemoteShutdownMsg(){
		if ((System.currentTimeMillis() - lastSendTime) > 60 * 1000) {// 执行时间间隔为60秒
			RemoteShutdown remoteShutdown = new RemoteShutdown();
			PropertiesUtils.wrapProperties(remoteShutdown);
			if (remoteShutdown.isBatteryMode()) {
				// Each comma-separated entry gets both messages; an empty list still yields one
				// empty address, since split keeps a single empty element.
				String[] remoteIps = remoteShutdown.getRemoteIps().split(",");
				for (String ipAddr : remoteIps) {
					shutdownRemoteUps(ipAddr);
					sendShutdownUDP(ipAddr);
				}
			}
			// Stamped even when the config flag is off, so a check that sends nothing still starts
			// the 60-second wait.
			lastSendTime = System.currentTimeMillis();
		}
	}

	public void sendLowLevelRemoteShutdownMsg(){
		if ((System.currentTimeMillis() - lastSendTime) > 60 * 1000) {// 执行时间间隔为60秒
			RemoteShutdown remoteShutdown = new RemoteShutdown();
			PropertiesUtils.wrapProperties(remoteShutdown);
			if (remoteShutdown.isBatteryLowLevel()) {
				String[] remoteIps = remoteShutdown.getRemoteIps().split(",");
				for (String ipAddr : remoteIps) {
					shutdownRemoteUps(ipAddr);
					sendShutdownUDP(ipAddr);
				}
			}
			lastSendTime = System.currentTimeMillis();
		}
	}

	public void sendRemoteBatCapShutdownMsg(){
		if ((System.currentTimeMillis() - lastSendTime) > 60 * 1000) {// 执行时间间隔为60秒
			RemoteShutdown remoteShutdown = new RemoteShutdown();
			PropertiesUtils.wrapProperties(remoteShutdown);
			if (remoteShutdown.isBatCapRemoteShutdown()) {
				String[] remoteIps = remoteShutdown.getRemoteIps().split(",");
				for (String ipAddr : remoteIps) {
					shutdownRemoteUps(ipAddr);
					sendShutdownUDP(ipAddr);
				}
			}
			lastSendTime = System.currentTimeMillis();
		}
	}

	/**
	 * Goes to port 31234, while shutdownRemoteUps uses 51222. Failures are printed and swallowed,
	 * so one host does not stop the loop over the rest.
	 */
	public void sendShutdownUDP(String ipAddr){
		UdpClient udpClient = null;
		try {
			udpClient = new UdpClient(ipAddr, "31234");
			String msg = "shutdown#" + getAllLocalIPAddress();
			udpClient.send(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(udpClient != null){
				udpClient.disconnect();
				udpClient = null;
			}
		}
	}
	/**
	 * 关闭其他UPS设备
	 * @param ipAddr
	 */
	private void shutdownRemoteUps(String ipAddr){
		UdpClient udpClient = null;
		try {
			udpClient = new UdpClient(ipAddr, "51222");
			String msg = "shutdown#"+getAllLocalIPAddress();
			udpClient.send(msg);
			udpClient.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(udpClient != null){
				udpClient.disconnect();
				udpClient = null;
			}	
		}
	}
	
	/**
	 * 获取本机IP
	 * @return
	 */
	private String getAllLocalIPAddress(){
		// Only IPv4 addresses are kept; returns an empty string if none are found or the lookup
		// throws.
		String ip = "";
		try {
		Enumeration<NetworkInterface> allNetInterfaces = NetworkInterface
				.getNetworkInterfaces();
		InetAddress inetAddress = null;
			while (allNetInterfaces.hasMoreElements()) {
				NetworkInterface netInterface = (NetworkInterface) allNetInterfaces
						.nextElement();
				System.out.println(netInterface.getName());
				Enumeration<InetAddress> addresses = netInterface
						.getInetAddresses();
				while (addresses.hasMoreElements()) {
					inetAddress = (InetAddress) addresses.nextElement();
					if (inetAddress != null
							&& inetAddress instanceof Inet4Address) {
						ip += inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return ip;
	}
}
