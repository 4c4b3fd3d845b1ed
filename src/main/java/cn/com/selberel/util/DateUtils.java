package cn.com.selberel.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formats shared by the parts. A parser returns null for text it cannot read; a formatter
 * returns "" for a null date.
 */
public class DateUtils {

	private static String format(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/** Parses text in the given SimpleDateFormat pattern. */
	public static Date parseDate(String str, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(str.trim());
		} catch (Exception e) {
			return null;
		}
	}

	/** "yyyy-MM-dd" (one-digit month and day accepted), the form of {@link #getFormatDate}. */
	public static Date parseDate(String str) {
		return parseDate(str, "yyyy-MM-dd");
	}

	public static Date parseDate_yyyy_MM_dd(String str) {
		return parseDate(str, "yyyy-MM-dd");
	}

	public static Date getFormatyyyyMMdd(String str) {
		return parseDate(str, "yyyyMMdd");
	}

	public static Date getFormatHHmm(String str) {
		return parseDate(str, "HH:mm");
	}

	public static String getFormatDate(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	public static String getFormatyyyyMMdd(Date date) {
		return format(date, "yyyyMMdd");
	}

	public static String getFormatTime(Date date) {
		return format(date, "HH:mm");
	}

	public static String getFormatTimestamp(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}

	/** Today as "yyyy-MM-dd". */
	public static String getNowDate() {
		return getFormatDate(new Date());
	}
}
