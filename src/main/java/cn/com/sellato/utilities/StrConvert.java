package cn.com.sellato.utilities;

/**
 * Lenient number parsing of device and settings text: surrounding blanks are ignored, and null
 * or text that is no number ("----", "") gives 0.
 */
public class StrConvert {
	public static int toInteger(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float toFloat(String str) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double toDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
