package cn.com.sellato.utilities;

/**
 * Number parsing for the desktop panel.
 */
public class VolUtil {
	/** The integer in the text; 0 when there is none. */
	public static int parseInt(String str) {
		return StrConvert.toInteger(str);
	}
}
