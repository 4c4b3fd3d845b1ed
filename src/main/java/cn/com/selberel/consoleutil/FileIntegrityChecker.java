/*
 * Streams a file through SHA-256, renders the digest as lowercase hex and compares it with a fixed
 * expected hash. checkEXE wraps calculateHash and turns any I/O or algorithm failure into false
 * after printing the stack trace. main runs that check on one hard-coded path.
 */
package cn.com.selberel.consoleutil;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileIntegrityChecker {

    // SHA-256 of the trusted executable, as lowercase hex
    static String expectedHash = "f1fdf996feb216fb81af8b7c2fa182a343ae627f0d806e29b1490ac959a8f580";

    public static String calculateHash(String filePath) throws IOException, NoSuchAlgorithmException {
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        // DigestInputStream feeds every byte read into sha256, so reading to end of stream hashes
        // the whole file.
        try (DigestInputStream dis = new DigestInputStream(new FileInputStream(filePath), sha256)) {
            while (dis.read() != -1) {
                // Read through the file
            }
        }

        // digest() finishes the hash, giving 32 bytes and so 64 hex characters.
        byte[] digestBytes = sha256.digest();
        StringBuilder hexString = new StringBuilder();
        for (byte b : digestBytes) {
            // %02x pads each byte to two digits, so 0x0a gives "0a" and byte -1 gives "ff".
            hexString.append(String.format("%02x", b));
        }
        return hexString.toString();
    }

    public static Boolean checkEXE(String filePath){
        boolean safe = false;
        try {
            String actualHash = calculateHash(filePath);
            // The comparison is exact, which works because calculateHash always emits lowercase.
            if (expectedHash.equals(actualHash)) {
                safe = true; // Set to true if the hash matches
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return safe;
    }


    public static void main(String[] args) {
        String filePath = "D:\\ViewPower\\ShutDownExe.exe";
        try {
            boolean safe = checkEXE(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
