/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode with PKCS5 padding, passing ciphertext
 * around as Base64. Both methods derive the key and IV from a SHA-256 hash of PRE_SHARED_KEY on
 * every call. The key and IV are therefore the same in every call, and decrypt only works on text
 * produced under the same PRE_SHARED_KEY. Any failure leaves as a RuntimeException wrapping the
 * cause.
 */
package cn.com.sellato.utilities;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES工具类
 */
public class AESPLUS {
    // 预共享密钥（实际场景中建议从安全存储获取，避免硬编码）
    private static final String PRE_SHARED_KEY = "CHANGE_ME_PRE_SHARED_KEY";

    /**
     * 加密方法
     * @param plainText 待加密的文本（支持中文等多字节字符）
     * @return 加密后的Base64字符串
     */
    public static String encrypt(String plainText) {
        try {
            // 1. 用SHA-256从密钥派生出32字节密钥材料（前16字节是AES密钥，后16字节是IV）
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            // SHA-256 always yields 32 bytes, exactly a 16-byte AES-128 key plus a 16-byte IV.
            // Because the input is constant, encrypting the same text twice gives the same Base64.
            byte[] keyAndIv = sha256.digest(PRE_SHARED_KEY.getBytes(StandardCharsets.UTF_8));

            // 2. 拆分AES密钥（16字节）和IV（16字节）
            byte[] aesKeyBytes = Arrays.copyOfRange(keyAndIv, 0, 16);  // 前16字节作为AES密钥
            byte[] iv = Arrays.copyOfRange(keyAndIv, 16, 32);         // 后16字节作为IV

            // 3. 初始化加密器（AES/CBC/PKCS5Padding模式）
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKey = new SecretKeySpec(aesKeyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

            // 4. 加密文本（UTF-8编码，支持中文）
            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

            // 5. 转为Base64
            return Base64.getEncoder().encodeToString(encryptedBytes);

        } catch (Exception e) {
            // Checked crypto exceptions, and a NullPointerException from a null plainText, all
            // leave as RuntimeException.
            throw new RuntimeException("加密失败", e);
        }
    }

    /**
     * 解密方法
     * @param encryptedBase64 加密后的Base64字符串
     * @return 解密后的原始文本
     */
    public static String decrypt(String encryptedBase64) {
        try {
            // 1. 复用相同的密钥派生逻辑（确保与加密时一致）
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            // Changing PRE_SHARED_KEY changes both key and IV, so text encrypted before the change
            // can no longer be decrypted.
            byte[] keyAndIv = sha256.digest(PRE_SHARED_KEY.getBytes(StandardCharsets.UTF_8));

            byte[] aesKeyBytes = Arrays.copyOfRange(keyAndIv, 0, 16);
            byte[] iv = Arrays.copyOfRange(keyAndIv, 16, 32);

            // 2. 初始化解密器（与加密参数完全一致）
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKey = new SecretKeySpec(aesKeyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);

            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

            // 3. 解密（先从Base64解码为字节数组）
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedBase64);
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);

            // 4. 转为字符串（UTF-8编码）
            return new String(decryptedBytes, StandardCharsets.UTF_8);

        } catch (Exception e) {
            throw new RuntimeException("解密失败", e);
        }
    }

    // 测试方法
    public static void main(String[] args) {
        // 测试用例（包含中文、符号）
        String originalText = "这是一条需要加密的敏感数据，包含中文和符号：@#$%^&*() 123";

        // 加密
        System.out.println("===== 加密测试 =====");
        System.out.println("原始文本: \"" + originalText + "\"");
        String encrypted = encrypt(originalText);
        System.out.println("\n加密结果 (Base64):");
        System.out.println(encrypted);

        // 解密
        String decrypted = decrypt(encrypted);
        System.out.println("\n解密结果: \"" + decrypted + "\"");

        // 验证是否一致
        System.out.println("\n===== 验证结果 =====");
        // The comparison is true only when the round trip returns the identical string; the two
        // lengths count chars, not bytes.
        System.out.println("解密是否成功: " + originalText.equals(decrypted));
        System.out.println("原始长度: " + originalText.length());
        System.out.println("解密长度: " + decrypted.length());
    }
}
