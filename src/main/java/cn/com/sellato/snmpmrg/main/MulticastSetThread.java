/*
 * Multicasts one packet carrying a device's MAC, a DHCP byte and four dotted addresses, then waits
 * up to five seconds for one reply. run binds and joins the receive socket on port 41220 first, so
 * an early reply is not lost. It then sends a fixed 40-byte packet from port 41222 to the same
 * group and closes that socket. Last, it reads one reply into resultList and sets completed.
 */
package cn.com.sellato.snmpmrg.main;

import cn.com.sellato.snmpmrg.utilities.StrUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * 多播设置网络设备配置实现类
 * @Title: MulticastSetThread.java
 * @Package cn.com.sellato.snmpmrg.main
 */
public class MulticastSetThread extends Thread {
	InetAddress group = null; //组播地址
	int port = 41222; //发包端口
	MulticastSocket mss = null;
	InetAddress receiveGroup = null; //组播地址
	int receivePort = 41220; //收包端口
	MulticastSocket msr = null;
    private String _mac = "";
    private String _dhcp = "";
    private String _ip = "";
    private String _mask = "";
    private String _gateway = "";
    private String _dns = "";
	private boolean completed = false;
	private String resultList;
	
	/**
	 * 构造函数
	 */
	public MulticastSetThread(String mac,String dhcp,String ip,String mask,String gateway,String dns) {
		_mac = mac;
		_dhcp = dhcp;
		_ip = ip;
		_mask = mask;
		_gateway = gateway;
		_dns = dns;
	}

	/**
	 * 是否启动完成
	 */
	public boolean isCompleted() {
		return completed;
	}

	/**
	 * 线程启动运行
	 */
	public void run() {
		try {
			
			/*
			 * 设置接收UDP数据包
			 ***************************************************/
			receiveGroup = InetAddress.getByName("224.107.102.105");
			msr = new MulticastSocket(receivePort);
			MulticastThread.useInterface(msr);
			msr.setSoTimeout(5000);
			msr.joinGroup(receiveGroup);
			/*
			 * 组播UDP数据包：头部 + mac + dhcp + ip + mask + gateway + dns
			 ***************************************************/

			group = InetAddress.getByName("224.107.102.105");
			mss = new MulticastSocket(port);
			MulticastThread.useInterface(mss);
			mss.joinGroup(group);
			// The 40 bytes are laid out as 0-8 fixed header, 9-14 MAC, 15 DHCP byte, 16-19 IP,
			// 20-23 mask, 24-27 gateway and 28-31 DNS, with 32-39 left zero.
			byte[] xx = new byte[40];
			xx[0] = 86;
			xx[1] = 62;
			xx[2] = 86;
			xx[3] = 15;
			xx[4] = 88;
			xx[5] = (byte) 147;
			xx[6] = 87; 
			xx[7] = (byte) 153;
			xx[8] = 38;
			
			_mac = _mac.replaceAll("-", "");
			byte[] mac = StrUtils.hexStringToBytes(_mac);
			// Only the first six MAC bytes are copied, so a MAC string of fewer than twelve hex
			// digits throws here before any packet is sent.
			xx[9] = mac[0];
			xx[10] = mac[1];
			xx[11] = mac[2];
			xx[12] = mac[3];
			xx[13] = mac[4];
			xx[14] = mac[5];
			xx[15] = (byte) (Integer.parseInt(_dhcp, 16) & 0xFF); // SetMulticastResult hands it in hex
			
			String[] ipmessage = _ip.split("\\.");
			String[] maskmessage = _mask.split("\\.");
			String[] gatewaymessage = _gateway.split("\\.");
			String[] dnsmessage = _dns.split("\\.");
			for (int i = 0; i < 4; ++i)
			{
				xx[16 + i] = (byte) (Integer.parseInt(ipmessage[i]) & 0xFF);
				xx[20 + i] = (byte) (Integer.parseInt(maskmessage[i]) & 0xFF);
				xx[24 + i] = (byte) (Integer.parseInt(gatewaymessage[i]) & 0xFF);
				xx[28 + i] = (byte) (Integer.parseInt(dnsmessage[i]) & 0xFF);
			}
			
			// 创建UDP数据报：
			DatagramPacket dp = new DatagramPacket(xx, xx.length,
					group, port);
			mss.send(dp);
		} catch (Exception e) { // also a malformed address or MAC: the receive below still ends the thread
			e.printStackTrace();
		} finally {
			if (mss != null) {
				try {
					mss.leaveGroup(group);
					mss.close();
				} catch (IOException ioe) {
				}
			}
		}
		try {
			try{
				// 接收返回的数据
				byte[] buffer = new byte[256];
				DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
				// This blocks at most five seconds; on timeout the exception is caught and
				// resultList stays null.
				msr.receive(dp);
				String s = StrUtils.hexBytetoString(dp.getData());
				resultList = StrUtils.toHexString(s);
			}catch (Exception e)
			{
				e.printStackTrace();
			}
		} finally {
			if (msr != null) {
				try {
					msr.leaveGroup(receiveGroup);
					msr.close();
					// completed becomes true only after the receive socket has left the group and
					// closed without error.
					completed = true;
				} catch (IOException ioe) {
				}
			}

		}
		
	}
	
	public String getResultList() {
		return resultList;
	}

	/**
	 * 设置完成状态
	 */
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

}
