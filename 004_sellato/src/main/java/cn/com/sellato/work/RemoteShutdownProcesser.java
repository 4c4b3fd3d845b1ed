package cn.com.sellato.work;

import cn.com.sellato.communicate.UdpClient;
import cn.com.sellato.configure.SystemEnv;
import cn.com.sellato.data.bean.RemoteShutdown;
import cn.com.sellato.data.bean.SSHInfo;
import cn.com.sellato.data.bean.Shutdownconfigure;
import cn.com.sellato.data.dao.SSHInfoDao;
import cn.com.sellato.utilities.PropertiesUtils;
import cn.com.sellato.utilities.SSHShutdown;
import cn.com.sellato.utilities.TCPShutdownClient;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Sends shutdown requests to remote hosts. All four send methods share one static 60 s window, so
 * a call to any of them suppresses the others for the next minute.
 */
public class RemoteShutdownProcesser {
	private static long lastSendTime = 0L;
	private static Logger logger = Logger
			.getLogger(RemoteShutdownProcesser.class);

	public void sendRemoteShutdownMsg() {
		// lastSendTime starts at 0, so the first call always passes this 60000 ms (60 s) guard.
		if (System.currentTimeMillis() - lastSendTime <= 60000L) {
			return;
		}

		RemoteShutdown shutdown = new RemoteShutdown();
		PropertiesUtils.wrapProperties(shutdown);

		if (shutdown.isBatteryMode()) {
			logger.info("------------------------0--------------");

			SSHInfoDao dao = new SSHInfoDao();
			List<SSHInfo> infos = dao.getSSHInfos();
			for (SSHInfo info : infos) {
				String ipAddr = info.getIp();
				String user = info.getUser();
				String password = info.getPassword();
				boolean sshmode = info.isSshMode();
				if (sshmode) {
					logger.info("--------------1a------=======ssh shutdown ip: "
							+ ipAddr);
					SSHShutdown fox = new SSHShutdown(ipAddr, user, password);
					fox.sendShutdownCommand();
				} else {
					System.out
							.println("--------1b-------------=======normal shutdown ip: "
									+ ipAddr);
					sendShutdownUDP(ipAddr);
				}
			}
		}

		// The time is recorded even when the flag was off and nothing was sent, so a check that
		// finds no battery mode still blocks the next minute.
		lastSendTime = System.currentTimeMillis();
	}

	public void sendLowLevelRemoteShutdownMsg() {
		if (System.currentTimeMillis() - lastSendTime <= 60000L) {
			return;
		}

		RemoteShutdown shutdown = new RemoteShutdown();
		PropertiesUtils.wrapProperties(shutdown);

		if (shutdown.isBatteryLowLevel()) {
			SSHInfoDao dao = new SSHInfoDao();
			List<SSHInfo> infos = dao.getSSHInfos();
			for (SSHInfo info : infos) {
				String ipAddr = info.getIp();
				String user = info.getUser();
				String password = info.getPassword();
				boolean sshmode = info.isSshMode();
				if (sshmode) {
					SSHShutdown fox = new SSHShutdown(ipAddr, user, password);
					fox.sendShutdownCommand();
				} else {
					sendShutdownUDP(ipAddr);
				}
			}
		}

		lastSendTime = System.currentTimeMillis();
	}

	public void sendRemoteBatCapShutdownMsg() {
		if (System.currentTimeMillis() - lastSendTime <= 60000L) {
			return;
		}

		RemoteShutdown shutdown = new RemoteShutdown();
		PropertiesUtils.wrapProperties(shutdown);

		if (shutdown.isBatCapRemoteShutdown()) {
			handleSSHShutdown();
		}

		lastSendTime = System.currentTimeMillis();
	}

	public void sendOverTempRemoteShutdownMsg() {
		if (System.currentTimeMillis() - lastSendTime <= 60000L) {
			return;
		}

		RemoteShutdown shutdown = new RemoteShutdown();
		PropertiesUtils.wrapProperties(shutdown);

		if (shutdown.isOverTemperatureRemoteShutdown()) {
			handleSSHShutdown();
		}

		lastSendTime = System.currentTimeMillis();
	}

	/**
	 * Each host gets SSH or the port 31234 command according to its own sshMode flag.
	 */
	private void handleSSHShutdown() {
		SSHInfoDao dao = new SSHInfoDao();
		List<SSHInfo> infos = dao.getSSHInfos();
		for (SSHInfo info : infos) {
			String ipAddr = info.getIp();
			String user = info.getUser();
			String password = info.getPassword();
			boolean sshmode = info.isSshMode();
			if (sshmode) {
				SSHShutdown fox = new SSHShutdown(ipAddr, user, password);
				fox.sendShutdownCommand();
			} else {
				sendShutdownUDP(ipAddr);
			}
		}
	}

	public void sendShutdownUDP(String ipAddr) {
		Shutdownconfigure shutdown = PropertiesUtils.getShutdownconfigure();
		if (SystemEnv.useTCPShutdown) {
			String host = ipAddr;
			// The TCP and UDP paths both use port 31234.
			int port = Integer.parseInt("31234");
			TCPShutdownClient tcp = new TCPShutdownClient(host, port);
			int times = 0;
			String rtnstr = "";
			// send up to three times, stopping once the client answers OK
			do {
				// TCP sends the configured program with a "#true" suffix, e.g.
				// "shutdown#prog#true".
				String cmd = "shutdown#"
						+ shutdown.getExcuteProgram().trim() + "#true";
				rtnstr = tcp.sendAndReceived(cmd);
				times++;
				// The command is sent at most three times; any reply starting with "OK" stops it
				// earlier.
				if ((times >= 3) || (rtnstr.startsWith("OK")))
					break;
			}while(true);
		} else{
			UdpClient udp = null;
			try {
				udp = new UdpClient(ipAddr);
				udp.setPort("31234");
				// UDP instead sends this machine's IPv4 addresses, and a send failure is only
				// printed.
				String cmd = "shutdown#" + getAllLocalIPAddress();
				udp.send(cmd);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The socket is closed whether or not the send threw.
				if (udp != null)
					udp.disconnect();
			}
		}
	}

	private String getAllLocalIPAddress() {
		String ips = "";
		try {
			Enumeration allNetInterfaces = NetworkInterface
					.getNetworkInterfaces();
			InetAddress ip = null;
			while (allNetInterfaces.hasMoreElements()) {
				NetworkInterface netInterface = (NetworkInterface) allNetInterfaces.nextElement();
				Enumeration addresses = netInterface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					ip = (InetAddress) addresses.nextElement();
					if ((ip != null)
							&& ((ip instanceof Inet4Address))) {
						// Addresses are joined with no separator, loopback included, e.g.
						// "127.0.0.1192.168.1.5". Any exception returns what was gathered so far.
						ips = ips + ip.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return ips;
	}
}
