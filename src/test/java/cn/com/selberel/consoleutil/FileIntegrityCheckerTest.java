/*
 * Checks that FileIntegrityChecker.checkEXE accepts a file only when its hash matches the static
 * expectedHash. The file holding "abc" passes, while a one-letter change to it and a path with no
 * file both fail.
 */
package cn.com.selberel.consoleutil;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileIntegrityCheckerTest {

    @Test
    void onlyTheFileWithTheExpectedHashPasses(@TempDir Path dir) throws Exception {
        Path exe = dir.resolve("ShutDownExe.exe");
        Files.write(exe, "abc".getBytes("US-ASCII"));
        // SHA-256("abc") from FIPS 180-2
        FileIntegrityChecker.expectedHash = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
        assertTrue(FileIntegrityChecker.checkEXE(exe.toString()));

        // The same path now holds different bytes, so its hash no longer matches.
        Files.write(exe, "abd".getBytes("US-ASCII"));
        assertFalse(FileIntegrityChecker.checkEXE(exe.toString()));
        assertFalse(FileIntegrityChecker.checkEXE(dir.resolve("missing.exe").toString()));
    }
}
