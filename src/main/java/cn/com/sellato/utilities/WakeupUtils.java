/*
 * Wakes computers over the network from a background thread, with one wakeup call per configured
 * entry. For a target outside the local subnet, it asks a stored computer on the target's subnet
 * (UDP port 31234) to send the wake request. If none replies "OK", it tries each SNMP device on
 * port 51220. Targets on the local subnet are woken directly through NetworkWake.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.data.bean.ComputerConfig;
import cn.com.sellato.data.dao.ComputerDao;
import cn.com.sellato.data.dao.DeviceDao;
import cn.com.sellato.snmp4j.UdpClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class WakeupUtils extends Thread{
	
	private List<ComputerConfig> _list;

	public WakeupUtils(List<ComputerConfig> list) {
		this._list = list;
	}
	
	@Override
	public void run() {
		for(ComputerConfig config : _list) {
			String localhost = "";
			try {
				localhost = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			wakeup(localhost, config.getIpAddress(), config.getMacAddress(), config.isWakeupMethod());
		}
	}
	
	public static void wakeup(String localhost, String ipAddress,
							String macAddress, boolean isWakeUP) {
		if (!"".equals(macAddress) && isWakeUP) {
			if (!ipAddress.startsWith(localhost.substring(0, localhost.lastIndexOf(".")))) {

				boolean alreadySent = false;
				// 先检验是否有符合的ComputerConfig，能进行发送WOL指令
				ComputerDao dao = new ComputerDao();
				List<ComputerConfig> list = dao.selectAllComputer();
				for (ComputerConfig item : list) {
					// A stored computer whose address shares the target's prefix acts as the
					// relay, and the first one that answers "OK" ends the search.
					if (ipAddress.startsWith(item.getIpAddress().substring(0, item.getIpAddress().lastIndexOf(".")))) {
						UdpClient udp = null;
						try {
							udp = new UdpClient(item.getIpAddress(), 31234);
							udp.send("wakeup#" + macAddress);
							// Any exception, including a failed receive, is swallowed so that the
							// next candidate is tried.
							String result = udp.receiveString();
							if ("OK".equals(result)) {
								alreadySent = true;
								break;
							}
						} catch (Exception e) {
						}finally {
							if (udp != null) {
								udp.disconnect();
							}
						}
					}
				}
				// 再检验是否有符合的Device对象，能进行发送WOL指令
				if(!alreadySent) {
					DeviceDao devicedao = new DeviceDao();
					ArrayList<String> devicelist = devicedao.selectSNMPDevice();
					idNext: for(String ipStr : devicelist) {
						UdpClient client = null;
						try {
							client = new UdpClient(ipStr, 51220);
							client.send("wakeup#" + macAddress);
							StringBuffer str = new StringBuffer();
							boolean find13 = false;
							// 读取应答直到回车符
							while (find13 != true) {
								byte datagram[] = client.receive();
								for (int i = 0; i < datagram.length; i++) {
									// Zero or negative bytes are skipped, and anything after the
									// carriage return in the same datagram is discarded.
									if (datagram[i] > 0 && datagram[i] != 13) {
										str.append((char) datagram[i]);
									} else {
										if (datagram[i] == 13) {
											find13 = true;
											break;
										}
									}
								}
							}
							String result = str.toString().trim();
							if ("OK".equals(result)) {
								// Stops at the first device that answers "OK"; otherwise the next
								// device is tried.
								break idNext;
							}
						} catch (IOException e) {
						} finally{
							if(client != null) {
								client.disconnect();
							}
						}
					}
				}
			} else {
				NetworkWake wake = new NetworkWake();
				wake.wakeLanPC(macAddress);
			}
		}
	}

	public static void main(String[] args) {
		
	}
}
