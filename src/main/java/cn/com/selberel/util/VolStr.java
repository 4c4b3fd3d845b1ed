package cn.com.selberel.util;

/**
 * Conversions of the text values of UPS replies.
 */
public class VolStr {
	/** Hexadecimal text (either case, surrounding blanks ignored) to its value. */
	public static int hexStringToInteger(String hex) {
		return Integer.parseInt(hex.trim(), 16);
	}
}
