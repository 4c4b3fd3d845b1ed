package cn.com.sellato.snmpmrg.utilities;

/**
 * Byte and hex text conversions of the card tool's multicast packets.
 */
public class StrUtils {

	/** "00051e00a50f" (either case) gives its 6 bytes; "" gives none. */
	public static byte[] hexStringToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/** Each byte as the char 0-255 of the same value. */
	public static String hexBytetoString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append((char) (b & 0xff));
		}
		return sb.toString();
	}

	/** Each char as two lower-case hex digits. */
	public static String toHexString(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			sb.append(String.format("%02x", (int) s.charAt(i)));
		}
		return sb.toString();
	}
}
