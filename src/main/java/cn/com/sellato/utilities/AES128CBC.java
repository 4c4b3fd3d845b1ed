package cn.com.sellato.utilities;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128-CBC. The local pair is the encoding of stored secrets (the database, exported
 * settings), the same as AESPLUS. The IV pair is the exchange with the remote shutdown agent
 * (TCPShutdownClient): a message is a random 16-byte IV followed by the cipher text.
 */
public class AES128CBC {
	/** Key shared with the remote shutdown agent, used until it sends its own key. */
	private static final byte[] PUBLIC_KEY = "CHANGE_ME_KEY_16".getBytes(StandardCharsets.US_ASCII);

	public static String encryptLocal(String plainText) {
		return AESPLUS.encrypt(plainText);
	}

	public static String descryptLocal(String encrypted) {
		return AESPLUS.decrypt(encrypted);
	}

	public static byte[] getPublicKey() {
		return PUBLIC_KEY.clone();
	}

	public static byte[] encryptAndGenerateIV(byte[] key, String plainText) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
		byte[] result = Arrays.copyOf(iv, 16 + encrypted.length);
		System.arraycopy(encrypted, 0, result, 16, encrypted.length);
		return result;
	}

	/** The plain bytes of an IV-prefixed message; null when it cannot be decrypted. */
	public static byte[] descryptWithIV(byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
					new IvParameterSpec(data, 0, 16));
			return cipher.doFinal(data, 16, data.length - 16);
		} catch (Exception e) {
			return null;
		}
	}
}
