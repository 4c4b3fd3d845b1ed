/*
 * Exercises the utility helpers on small inputs: AES128CBC for stored values and shutdown
 * messages, StrConvert parsing, CRC and checksum checks on device replies, reflective construction
 * through RunTools, and CommandFiter replacing a malformed reply. Each test builds its own values,
 * so no state passes from one test to another.
 */
package cn.com.sellato.utilities;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.com.selberel.util.RunTools;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class UtilitiesTest {

	@Test
	void localEncodingRoundTripsAndKeepsKeyValueLinesIntact() {
		String stored = AES128CBC.encryptLocal("administrator:ü");
		// The encoded text holds no colon, so a stored "name:value" line still splits at its one
		// colon.
		assertFalse(stored.contains(":"));
		assertEquals("administrator:ü", AES128CBC.descryptLocal(stored));
	}

	@Test
	void shutdownAgentMessagesRoundTripAndBadOnesGiveNull() throws Exception {
		byte[] key = AES128CBC.getPublicKey();
		byte[] sent = AES128CBC.encryptAndGenerateIV(key, "shutdown##true");
		// Two encryptions of the same text with the same key differ, which shows that each call
		// draws a new IV.
		assertFalse(Arrays.equals(sent, AES128CBC.encryptAndGenerateIV(key, "shutdown##true")));
		assertEquals("shutdown##true", new String(AES128CBC.descryptWithIV(key, sent), UTF_8));
		// A message with one byte dropped, or only three bytes, makes decryption give null instead
		// of throwing.
		assertNull(AES128CBC.descryptWithIV(key, Arrays.copyOf(sent, sent.length - 1)));
		assertNull(AES128CBC.descryptWithIV(key, new byte[3]));
	}

	@Test
	void unreadableNumbersAreZero() {
		// Surrounding spaces are trimmed, and null, empty or non-numeric text gives 0. A leading
		// zero is ignored, so "049.5" reads as 49.5.
		assertEquals(12, StrConvert.toInteger(" 12 "));
		assertEquals(0, StrConvert.toInteger(null));
		assertEquals(0, StrConvert.toInteger("----"));
		assertEquals(0f, StrConvert.toFloat(""));
		assertEquals(49.5, StrConvert.toDouble("049.5"));
	}

	@Test
	void crcAndChecksumPassOnlyIntactReplies() {
		// CRC-16/XMODEM check value
		assertArrayEquals(new byte[] { 0x31, (byte) 0xC3 }, CRCUtil.getCRCByte("123456789"));
		// getCRC gives the same two CRC bytes as characters, one per byte in ISO-8859-1. Appending
		// them to the data lets checkCRC recompute and compare, so changing one digit of the data
		// fails the check.
		assertArrayEquals(CRCUtil.getCRCByte("(230.0"), CRCUtil.getCRC("(230.0").getBytes(ISO_8859_1));
		assertTrue(CRCUtil.checkCRC("(230.0" + CRCUtil.getCRC("(230.0")));
		assertFalse(CRCUtil.checkCRC("(231.0" + CRCUtil.getCRC("(230.0")));
		// The trailing character is the sum of the ones before it: 'A' + 'B' = 65 + 66 = 131. With
		// C instead of B the sum is 132, so the check fails.
		assertTrue(CheckSumUtil.doValidate("AB" + (char) ('A' + 'B')));
		assertFalse(CheckSumUtil.doValidate("AC" + (char) ('A' + 'B')));
	}

	@Test
	void newInstanceFindsTheConstructorOrGivesNull() {
		// A null argument array selects the no-argument constructor, and a StringBuilder matches
		// String(StringBuilder). Five arguments match no constructor, and Integer cannot be built
		// from "x"; both of these cases give null.
		assertEquals("", RunTools.newInstance(String.class, null));
		assertEquals("ab", RunTools.newInstance(String.class, new Object[] { new StringBuilder("ab") }));
		assertNull(RunTools.newInstance(String.class, new Object[] { 1, 2, 3, 4, 5 }));
		assertNull(RunTools.newInstance(Integer.class, new Object[] { "x" }));
	}

	@Test
	void aMalformedReplyGivesTheLastWellFormedOneOfItsCommand() {
		CommandFiter filter = new CommandFiter();
		String good = "(12.0 12.1 12 12 001"; // QBV: 20 characters, 5 fields
		// The first well-formed reply passes through and is kept for QBV. The short reply after it
		// has two fields, so the kept reply is returned in its place.
		assertEquals(good, filter.checkCommand("QBV", good));
		assertEquals(good, filter.checkCommand("QBV", "(12.0 12.1"));
	}
}
