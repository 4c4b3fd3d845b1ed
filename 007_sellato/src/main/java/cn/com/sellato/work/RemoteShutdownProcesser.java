package cn.com.sellato.work;

import cn.com.sellato.utilities.Config;
import cn.com.sellato.data.bean.RemoteShutdown;
import cn.com.sellato.snmp4j.UdpClient;
import cn.com.sellato.utilities.PropertiesUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class RemoteShutdownProcesser {
	/**
	 * Static, so both send methods and all instances share one 60-second window: a send of either
	 * kind delays both.
	 */
	private static long lastSendTime;

	public RemoteShutdownProcesser() {
	}

	public void sendRemoteShutdownMsg() {
		if (System.currentTimeMillis() - lastSendTime > 60000L) {
			RemoteShutdown remoteShutdown = new RemoteShutdown();
			PropertiesUtils.wrapProperties(remoteShutdown);
			if (remoteShutdown.isBatteryMode()) {
				// remoteIps is comma-separated. Each address gets the message on port 51222, and
				// also on 31234 when useUDPShutdown is set.
				String[] remoteIps = remoteShutdown.getRemoteIps().split(",");
				for (String ipAddr : remoteIps) {
					shutdownRemoteUps(ipAddr);
					if (Config.getBoolean("useUDPShutdown")) {
						sendShutdownUDP(ipAddr);
					}
				}

			}
			// Updated even when the battery flag is off, so a check that sends nothing still
			// starts the 60-second wait.
			lastSendTime = System.currentTimeMillis();
		}
	}

	public void sendLowLevelRemoteShutdownMsg() {
		if (System.currentTimeMillis() - lastSendTime > 60000L) {
			RemoteShutdown remoteShutdown = new RemoteShutdown();
			PropertiesUtils.wrapProperties(remoteShutdown);
			if (remoteShutdown.isBatteryLowLevel()) {
				String[] remoteIps = remoteShutdown.getRemoteIps().split(",");
				for (String ipAddr : remoteIps) {
					shutdownRemoteUps(ipAddr);
					if (Config.getBoolean("useUDPShutdown")) {
						sendShutdownUDP(ipAddr);
					}
				}

			}
			lastSendTime = System.currentTimeMillis();
		}
	}

	public void sendShutdownUDP(String ipAddr) {
		try {
			UdpClient udp = new UdpClient(ipAddr);
			udp.setPort("31234");
			// Payload is "shutdown#" followed by this machine's IPv4 addresses.
			udp.send(new StringBuilder("shutdown#").append(getAllLocalIPAddress()).toString());
			udp.disconnect();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void shutdownRemoteUps(String ipAddr) {
		try {
			UdpClient udp = new UdpClient(ipAddr);
			udp.setPort("51222");
			udp.send(new StringBuilder("shutdown#").append(getAllLocalIPAddress()).toString());
			udp.disconnect();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Gathers IPv4 addresses of every interface, loopback included. Returns an empty string when
	 * enumeration fails.
	 */
	private String getAllLocalIPAddress() {
		String ips = "";
		try {
			Enumeration en = NetworkInterface.getNetworkInterfaces();
			InetAddress ip = null;
			while (en.hasMoreElements()) {
				NetworkInterface intf = (NetworkInterface) en.nextElement();
				System.out.println(intf.getName());
				Enumeration enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					ip = (InetAddress) enumIpAddr.nextElement();
					if (ip != null && (ip instanceof Inet4Address)) {
						ips = new StringBuilder(String.valueOf(ips)).append(ip.getHostAddress()).toString();
					}
				}
			}
		} catch (Exception ex) {
		}
		return ips;
	}

	public static void main(String[] args) {
	}

}
