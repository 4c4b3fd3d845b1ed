package cn.com.sellato.utilities;

/**
 * 16-bit CRC of a command or reply (CRC-16/XMODEM: polynomial 0x1021, start 0), sent as two
 * bytes, high byte first, after the text and before the CR. Each char of the text stands for one
 * byte.
 */
public class CRCUtil {
	private static int crc(String str) {
		int crc = 0;
		for (int i = 0; i < str.length(); i++) {
			crc ^= (str.charAt(i) & 0xFF) << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
		}
		return crc & 0xFFFF;
	}

	public static byte[] getCRCByte(String str) {
		int crc = crc(str);
		return new byte[] { (byte) (crc >> 8), (byte) crc };
	}

	/** The two CRC bytes as two chars, to append to the text. */
	public static String getCRC(String str) {
		int crc = crc(str);
		return new String(new char[] { (char) (crc >> 8), (char) (crc & 0xFF) });
	}

	/** True when the last two chars are the CRC of the text before them. */
	public static boolean checkCRC(String str) {
		return str != null && str.length() >= 2
				&& str.endsWith(getCRC(str.substring(0, str.length() - 2)));
	}
}
