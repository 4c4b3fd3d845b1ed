/*
 * Finds devices by multicasting one search packet and collecting every reply that arrives within a
 * caller-given time. run binds and joins the receive socket on port 41220, sends a 31-byte packet
 * from port 41222 to the same group and closes that socket. It then loops on receive until the
 * time is up, adding one hex string per reply to resultList before setting completed. useInterface
 * is shared with the login and set threads, so all three use the same configured interface.
 */
package cn.com.sellato.snmpmrg.main;

import cn.com.sellato.snmpmrg.utilities.StrUtils;
import cn.com.sellato.utilities.Config;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.ArrayList;

/**
 * 多播获取网络设备列表实现类
 * @Title: MulticastThread.java
 * @Package cn.com.sellato.snmpmrg.main
 */
public class MulticastThread extends Thread {
	InetAddress group = null; //组播地址
	int port = 41222; //发包端口
	MulticastSocket mss = null;
	InetAddress receiveGroup = null; //组播地址
	int receivePort = 41220; //收包端口
	MulticastSocket msr = null;
    private long _timeout = 5000;
	private boolean completed = false;
	private ArrayList<String> resultList = new ArrayList<String>();
	
	/**
	 * 构造函数
	 */
	public MulticastThread(long timeout) {
		_timeout = timeout;
	}

	/**
	 * 是否启动完成
	 */
	public boolean isCompleted() {
		return completed;
	}
	
	/**
	 * Sends and joins on the network interface the setting multicastInterface names (config/
	 * viewpower.properties; empty: the system's default one).
	 */
	static void useInterface(MulticastSocket socket) throws IOException {
		String name = Config.getString("multicastInterface");
		if (name != null && !"".equals(name.trim())) {
			socket.setNetworkInterface(NetworkInterface.getByName(name.trim()));
		}
	}

	public String hexBytetoString(byte[] hexbytes)
	{
		StringBuffer sb = new StringBuffer();
		byte bt;
		// Each byte maps to the char with its unsigned value, e.g. byte -34 (0xDE) becomes -34 +
		// 256 = 222, so every char falls in 0..255.
		for(int i = 0; i < hexbytes.length; i++)
		{
			bt = hexbytes[i];
			if(bt < 0)
			{
				sb.append((char)(bt + 256));
			}else
			{
				sb.append((char)bt);
			}
		}
		return sb.toString();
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
			useInterface(msr);
			msr.setSoTimeout(5000);
			msr.joinGroup(receiveGroup);
			/*
			 * 组播UDP搜索数据包
			 ***************************************************/

			group = InetAddress.getByName("224.107.102.105");
			mss = new MulticastSocket(port);
			useInterface(mss);
			mss.joinGroup(group);
			// Bytes 0-8 are a fixed header, bytes 9-14 are set to 0xff, and bytes 15-30 stay zero.
			byte[] x = new byte[31];
			x[0] = 15;
			x[1] = 15;
			x[2] = 73;
			x[3] = 63;
			x[4] = 86;
			x[5] = (byte)0xde;
			x[6] = 121;
			x[7] = 83;
			x[8] = 50;
			x[9] = (byte)0xff;
			x[10] = (byte)0xff;
			x[11] = (byte)0xff;
			x[12] = (byte)0xff;
			x[13] = (byte)0xff;
			x[14] = (byte)0xff;
			// 创建UDP数据报：
			DatagramPacket dp = new DatagramPacket(x, x.length,
					group, port);
			mss.send(dp);
		} catch (IOException ex) {
			ex.printStackTrace();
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
				// 在超时时间内接收返回的设备数据
				byte[] buffer = new byte[128];
				long current = System.currentTimeMillis();
				// Each receive blocks up to the 5000 ms socket timeout, so the loop can run past
				// _timeout: with _timeout at 5000, a receive begun at 4900 ms may return near 9900
				// ms.
				while(System.currentTimeMillis() < (current+_timeout)) {
					try{
						DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
						msr.receive(dp);
						String s = hexBytetoString(dp.getData());
						resultList.add(StrUtils.toHexString(s));
					}catch (IOException ie)
					{
						// A socket timeout is an IOException, so it lands here and the loop keeps
						// waiting until the deadline.
						System.out.println("MulticastThead Multicast msr receive exception: "+ie.getMessage());
					}
				}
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
	
	/**
	 * This returns the same list that run adds to, not a copy.
	 */
	public ArrayList<String> getResultList() {
		return resultList;
	}

	/**
	 * 设置完成状态
	 */
	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

}
