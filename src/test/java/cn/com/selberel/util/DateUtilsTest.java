/*
 * Pins the text forms DateUtils reads and writes: dates as yyyy-MM-dd and yyyyMMdd, timestamps to
 * the second and times as HH:mm, each parsing back to an equal Date. A null date formats as empty
 * text, and unreadable text or a null time gives null.
 */
package cn.com.selberel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;

import org.junit.jupiter.api.Test;

class DateUtilsTest {

	@Test
	void formatsTheDevicesAndPagesUse() {
		// P39 joins the reply fields of QBID and the like with '-'
		Date date = DateUtils.parseDate("2024-1-5");
		// The unpadded "2024-1-5" parses, and formatting pads month and day back to two digits.
		assertEquals("2024-01-05", DateUtils.getFormatDate(date));
		assertEquals("20240105", DateUtils.getFormatyyyyMMdd(date));
		assertEquals(date, DateUtils.getFormatyyyyMMdd("20240105"));
		assertEquals(date, DateUtils.parseDate_yyyy_MM_dd("2024-01-05"));
		// The parsed date has no time of day, so the timestamp shows midnight.
		assertEquals("2024-01-05 00:00:00", DateUtils.getFormatTimestamp(date));
		assertEquals("07:30", DateUtils.getFormatTime(DateUtils.getFormatHHmm("07:30")));
		assertEquals(DateUtils.getFormatHHmm("07:30"), DateUtils.parseDate("07:30", "HH:mm"));
	}

	@Test
	void noDateIsEmptyTextAndUnreadableTextNoDate() {
		assertEquals("", DateUtils.getFormatDate(null));
		assertNull(DateUtils.parseDate("(NAK"));
		assertNull(DateUtils.getFormatHHmm(null));
	}
}
