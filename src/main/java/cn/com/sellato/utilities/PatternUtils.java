/*
 * Validates IPv4 text as a full four-group address, a three-group prefix, or a prefix match
 * against a list; all three treat null or blank input as valid.
 */
package cn.com.sellato.utilities;

/**
 * 验证类
 * 
 * 
 */
public class PatternUtils {

	/**
	 * 验证字符串
	 * 
	 * @param ip
	 *            IP地址
	 * @return 验证结果
	 */
	public static boolean isIPAddress(String ip) {
		// 空白，不验证
		if (ip == null || "".equals(ip.trim())) {
			return true;
		} else {
			if (ip.startsWith("255.255.255.")) {
				if (ip.substring(12).equals("255")) {
					return false;
				}
			}
			int count = 0;
			boolean isIP = true;
			String temp = ip;
			String group = "";
			int num = 0;
			// 验证 首尾不能是小数点，长度不超过15
			if (temp.charAt(0) == '.' || temp.charAt(temp.length() - 1) == '.'
					|| temp.length() > 15) {
				isIP = false;
			}
			temp = temp + '.';
			for (int i = 0; i < temp.length(); i++) {
				if (temp.charAt(i) == '.') {
					count++;
					num = 0;
					try {
						num = Integer.parseInt(group);
					} catch (NumberFormatException e) {
						return false;
					}
					if (num > 255) {
						isIP = false;
					}
					group = "";
				} else {
					if (temp.charAt(i) < '0' || temp.charAt(i) > '9') {
						isIP = false;
					}
					group += String.valueOf(temp.charAt(i));
				}
			}
			if (count != 4) {
				isIP = false;
			}
			return isIP;
		}
	}

	/**
	 * 验证IP分组
	 * 
	 * @param ip
	 *            IP地址
	 * @return 验证结果
	 */
	public static boolean isIPSect(String ip) {
		if (ip == null || "".equals(ip.trim())) {
			return true;
		} else {
			// Same rules as isIPAddress, but with three groups and at most 11 characters. "192.168.1"
			// passes.
			if (ip.equals("0.0.0") || ip.equals("255.255.255")) {
				return false;
			}
			int count = 0;
			boolean isIP = true;
			String temp = ip;
			String group = "";
			int num = 0;
			// 验证
			if (temp.charAt(0) == '.' || temp.charAt(temp.length() - 1) == '.'
					|| temp.length() > 11) {
				isIP = false;
			}
			temp = temp + '.';
			for (int i = 0; i < temp.length(); i++) {
				if (temp.charAt(i) == '.') {
					count++;
					num = 0;
					try {
						num = Integer.parseInt(group);
					} catch (NumberFormatException e) {
						return false;
					}
					if (num > 255) {
						isIP = false;
					}
					group = "";
				} else {
					if (temp.charAt(i) < '0' || temp.charAt(i) > '9') {
						isIP = false;
					}
					group += String.valueOf(temp.charAt(i));
				}
			}
			if (count != 3) {
				isIP = false;
			}
			return isIP;
		}
	}

	/**
	 * 验证IP分组合法
	 * 
	 * @param ip
	 *            IP地址
	 * @return 验证结果
	 */
	public static boolean checkIPS(String ip, String[] ipList) {
		if (ip == null || "".equals(ip.trim())) {
			return true;
		} else {
			boolean result = false;
			for (int item = 0; item < ipList.length; item++) {
				if (ip.startsWith(ipList[item])) {
					result = true;
					break;
				}
			}
			return result;
		}
	}

	public static void main(String[] args) {
		String ip = "10.1.1.12";
		if (isIPAddress(ip)) {
			System.out.println("验证成功!");
		} else {
			System.out.println("验证失败!");
		}
	}
}
