package cn.com.sellato.utilities;

/**
 * Checksum of a reply: its last char is the sum of the chars before it, modulo 256.
 */
public class CheckSumUtil {
	public static boolean doValidate(String str) {
		if (str == null || str.isEmpty()) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < str.length() - 1; i++) {
			sum += str.charAt(i);
		}
		return (sum & 0xFF) == str.charAt(str.length() - 1);
	}
}
