/*
 * Sends one multicast login packet for a device and waits up to one second for a single reply. run
 * first binds and joins the receive socket on port 41220. It then sends a fixed 9-byte header, the
 * MAC's bytes and the password's bytes from port 41222 to the same group. After closing the send
 * socket it reads one reply into resultList and sets completed, which callers poll through
 * isCompleted before reading getResultList.
 */
package cn.com.sellato.snmpmrg.main;

import cn.com.sellato.snmpmrg.utilities.StrUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * 多播登录网络设备实现类
 * @Title: MulticastLoginThread.java
 * @Package cn.com.sellato.snmpmrg.main
 */
public class MulticastLoginThread extends Thread {
	InetAddress group = null; //组播地址
	int port = 41222; //发包端口
	MulticastSocket mss = null;
	InetAddress receiveGroup = null; //组播地址
	int receivePort = 41220; //收包端口
	MulticastSocket msr = null;
    private String _mac = "";
    private String _pwd = ""; 
	private boolean completed = false;
	private String resultList;
	
	/**
	 * 构造函数
	 */
	public MulticastLoginThread(String mac,String pwd) {
		_mac = mac;
		_pwd = pwd;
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
			// The receive socket is bound and joined before the packet goes out, so a reply that
			// comes back at once already has a socket to land in.
			msr = new MulticastSocket(receivePort);
			MulticastThread.useInterface(msr);
			msr.setSoTimeout(1000);
			msr.joinGroup(receiveGroup);
			/*
			 * 组播UDP数据包：头部 + mac + 密码
			 ***************************************************/
			group = InetAddress.getByName("224.107.102.105");
			mss = new MulticastSocket(port);
			MulticastThread.useInterface(mss);
			mss.joinGroup(group);
			
			byte[] xx = new byte[9];
			xx[0] = 15;
			xx[1] = 15;
			xx[2] = 70;
			xx[3] = 60;
			xx[4] = 96;
			xx[5] = 119;
			xx[6] = 20;
			xx[7] = 54;
			xx[8] = (byte) 146;
			
			// Dashes are stripped so hexStringToBytes gets plain hex digits, e.g.
			// 00-1A-2B-3C-4D-5E becomes 001A2B3C4D5E.
			_mac = _mac.replaceAll("-", "");
			byte[] mac = StrUtils.hexStringToBytes(_mac);
			
			// getBytes uses the platform default charset; for a 6-byte MAC and a 4-character ASCII
			// password the packet is 9 + 6 + 4 = 19 bytes.
			byte[] pwd = _pwd.getBytes();
			byte[] message = new byte[xx.length+(mac.length)];
			for(int i=0; i<message.length; i++)
			{
				if(i < xx.length)
				{
					message[i] = xx[i];
				}else
				{
					message[i] = mac[i-xx.length];
				}
			}
			
			byte[] buffer = new byte[message.length+pwd.length];
			for(int i=0; i<buffer.length; i++)
			{
				if(i < message.length)
				{
					buffer[i] = message[i];
				}else
				{
					buffer[i] = pwd[i-message.length];
				}
			}

			// 创建UDP数据报：
			DatagramPacket dp = new DatagramPacket(buffer, buffer.length,
					group, port);
			mss.send(dp);
		} catch (IOException e) {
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
				byte[] buffer = new byte[128];
				DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
				// With the one-second timeout set above, no reply means an exception that is
				// caught here, and resultList stays null.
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
