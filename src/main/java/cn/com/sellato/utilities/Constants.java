/*
 * Collects the command strings sent to the device, the markers of UDP IP messages, status codes
 * and paths built from the working directory, with operating system flags copied from MyConstants.
 * Its methods are helpers: one sets a progress bar, one compares the clock with a fixed cutoff
 * date, and main prints the broadcast address of every network interface address that has one.
 */
package cn.com.sellato.utilities;

import cn.com.sellato.constants.MyConstants;

import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JProgressBar;

/**
 * SNMP常量类
 * 
 * 
 */
public class Constants {
	/** GET SET 常量 */
	/** IP */
	public static final String SNMP_GET_IP = "get ip";
	public static final String SNMP_SET_IP = "set ip ";
	/** DHCP */
	public static final String SNMP_GET_DHCP = "get dhcp";
	public static final String SNMP_SET_DHCP = "set dhcp ";
	/** MAC */
	public static final String SNMP_GET_MAC = "get mac";
	public static final String SNMP_SET_MAC = "set mac ";
	/** NETMASK */
	public static final String SNMP_GET_NETMASK = "get netmask";
	public static final String SNMP_SET_NETMASK = "set netmask ";
	/** GATEWAY */
	public static final String SNMP_GET_GATEWAY = "get gateway";
	public static final String SNMP_SET_GATEWAY = "set gateway ";
	/** TRAP IP */
	public static final String SNMP_GET_TRAPIP = "get trapip";
	public static final String SNMP_SET_TRAPIP1 = "set trapip1 ";
	public static final String SNMP_SET_TRAPIP2 = "set trapip2 ";
	/** DNS, SNMPv3 (value 1 or 0), use the system time (1 or 0), trap port */
	public static final String SNMP_SET_DNS = "set dns ";
	public static final String SNMP_SET_SNMPV3 = "set snmpv3 ";
	public static final String SNMP_SET_SYSTEMTIME = "set systemtime ";
	public static final String SNMP_SET_TRAPPORT = "set trapport ";
	/** VERSION */
	public static final String SNMP_GET_VERSION = "get version";
	public static final String SNMP_SET_VERSION = "set version ";
	/** SAVE */
	public static final String SNMP_SAVE = "save";
	/** 更新 */
	public static final String SNMP_GET_STATUS = "get status";
	public static final String SNMP_UPGRADE = "upgrade";
	public static final String SNMP_SETTING = "setting";
	public static final String SNMP_SNMP_TO_BOOT = "A";
	public static final String SNMP_OK = "OK";
	/** 擦除 ERASE ALL */
	public static final String SNMP_ERASE_ALL = "erase all";
	// 密码验证 login
	public static final String SNMP_LOGIN = "login ";
	// set password
	public static final String SNMP_CHANGE_PASSWORD = "set password ";
	// 擦除 ok
	public static final String SNMP_GO = "go";
	// 设置成default开始
	public static final String SNMP_SET_DEFAULT = "set default 1";
	// 设置成default结束
	public static final String SNMP_RESET = "reset";
	/** UDP通信 */
	public static final String SNMP_DHCP_NEW_IP = "NEW_IP";
	/**
	 * UDP messages take the form OLD_IP#<address>; the marker is matched as a prefix, and "#"
	 * passed to String.split as a regex is a literal character.
	 */
	public static final String SNMP_DHCP_OLD_IP = "OLD_IP";
	public static final String SNMP_DHCP_IP_SPLIT = "#";
	/** SAVE FAILURE */
	public static final String SNMP_SAVE_FAILURE = "failure";
	/** 可以发送文件 */
	public static final String FILE_CAN_SEND = "0";
	/** 显示状态 0 */
	public static final String SNMP_STATUS_0 = "0";
	/** 显示状态 1 */
	public static final String SNMP_STATUS_1 = "1";
	/** 默认管理员密码 */
	public static final String SNMP_ADMINISTRATOR_PASSWORD = "ADMIN_PASSWORD_PLACEHOLDER";
	/** 启动目录 */
	public static String systemPath = System.getProperty("user.dir");
	/** 图片路径 */
	public static String SNMP_IMAGE_PATH = systemPath
			+ "/WebContent/images/snmp.png";
	/** Folder of the program's images */
	public static String IMAGES_PATH = systemPath + "/WebContent/images/";
	/** Operating system */
	public static final boolean IS_OS_WINDOWS = MyConstants.IS_OS_WINDOWS;
	public static final boolean IS_OS_LINUX = MyConstants.IS_OS_LINUX;
	public static final boolean IS_OS_MAC = MyConstants.IS_OS_MAC;

	/**
	 * 设置进度条
	 * 
	 * @param progress
	 * @param percent
	 */
	public static void showPercent(JProgressBar progress, int percent) {
		// JProgressBar keeps the value within its minimum and maximum, so percent reads as a
		// percentage only when the bar's range is 0 to 100.
		progress.setValue(percent);
	}

	/**
	 * 使用SNMP启用日期
	 * 
	 * @return
	 */
	public static boolean usesnmptoboot() {
		boolean result = false;
		SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd");
		Date nowdate = new Date();
		Date cutdate;
		try {
			// The literal is parsed with the same pattern it was written in, so parsing succeeds;
			// the result is true only while the current time is earlier than that cutoff, and
			// false from then on.
			cutdate = format_date.parse("2010-11-10");
			if (nowdate.before(cutdate)) {
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void main(String[] args) {
		try {
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface
					.getNetworkInterfaces();
			// Walks every interface and each of its addresses; a SocketException can only come
			// from the initial enumeration, leaving nothing printed.
			while (netInterfaces.hasMoreElements()) {
				NetworkInterface ni = netInterfaces.nextElement();
				List<InterfaceAddress> ncAddrList = ni.getInterfaceAddresses();
				Iterator<InterfaceAddress> ncAddrIterator = ncAddrList
						.iterator();
				while (ncAddrIterator.hasNext()) {
					InterfaceAddress networkCardAddress = ncAddrIterator
							.next();
					// IPv6 地址没有广播地址
					if (networkCardAddress.getBroadcast() != null) {
						System.out.println(networkCardAddress.getBroadcast()
								.getHostAddress());
					}
				}

			}
		} catch (SocketException e) {
			e.printStackTrace();
		}

	}
}
