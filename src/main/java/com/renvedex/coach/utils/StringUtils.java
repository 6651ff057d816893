package com.renvedex.coach.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * String, number and date helpers. Dates are "yyyy-MM-dd", date-times "yyyy-MM-dd HH:mm:ss" and
 * clock times "HH:mm", as the server sends them.
 */
public class StringUtils {

	/**
	 * These shared SimpleDateFormat instances are not thread-safe, so use them from one thread at
	 * a time.
	 */
	public static final SimpleDateFormat dateFormaterToDay = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat dateFormaterToHour = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat dateFormaterToSecond = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static boolean isNotNull(String str) {
		// A whitespace-only string counts as null.
		return str != null && str.trim().length() > 0;
	}

	public static boolean isNull(String str) {
		return !isNotNull(str);
	}

	public static String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * Parses an int; a null or non-numeric string gives 0.
	 */
	public static int toInt(String str) {
		try {
			// Surrounding spaces are allowed; a value beyond int range gives 0, like a non-number.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Same as toInt.
	 */
	public static int stringTolnt(String str) {
		return toInt(str);
	}

	/**
	 * Parses a float; a null or non-numeric string gives 0.
	 */
	public static float toFloat(String str) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0f;
		}
	}

	/**
	 * Keeps only letters, digits and Chinese characters.
	 */
	public static String stringFilter(String str) {
		// Spaces and punctuation are dropped: "a b,1" gives "ab1". str must not be null.
		return str.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5]", "");
	}

	/**
	 * Strips leading and trailing commas: ",A,B," gives "A,B".
	 */
	public static String deleteCommaEndAndStart(String str) {
		int start = 0;
		int end = str.length();
		// An all-comma string gives "".
		while (start < end && str.charAt(start) == ',') {
			start++;
		}
		while (end > start && str.charAt(end - 1) == ',') {
			end--;
		}
		return str.substring(start, end);
	}

	public static String getCurrentDateTimeDay() {
		return dateFormaterToDay.format(new Date());
	}

	public static String getCurrentDateTimeSecond() {
		return dateFormaterToSecond.format(new Date());
	}

	public static String getTimeFormaterToHour() {
		return dateFormaterToHour.format(new Date());
	}

	/**
	 * Parses str with format; null when it cannot be parsed.
	 */
	public static Date toDate(SimpleDateFormat format, String str) {
		try {
			return format.parse(str);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Formats date as "yyyy-MM-dd HH:mm:ss"; a null date gives "".
	 */
	public static String date2String(Date date) {
		return date == null ? "" : dateFormaterToSecond.format(date);
	}

	/**
	 * Compares two times in format: positive when first is later than second, 0 when equal or
	 * either cannot be parsed, negative when first is earlier.
	 */
	public static int dateCompare(SimpleDateFormat format, String first, String second) {
		Date firstDate = toDate(format, first);
		Date secondDate = toDate(format, second);
		if (firstDate == null || secondDate == null) {
			// An unparsable value compares as equal.
			return 0;
		}
		return firstDate.compareTo(secondDate);
	}

	/**
	 * Minutes from first to second, both "HH:mm": 08:52 to 09:00 gives 8.
	 */
	public static int nMinsBetweenTwoDate(String first, String second) {
		Date firstDate = toDate(dateFormaterToHour, first);
		Date secondDate = toDate(dateFormaterToHour, second);
		if (firstDate == null || secondDate == null) {
			return 0;
		}
		// Both values parse onto the same day, so a span across midnight is negative: 23:50 to
		// 00:10 gives -1420.
		return (int) ((secondDate.getTime() - firstDate.getTime()) / 60000);
	}

	/**
	 * Seconds from first to second, both "yyyy-MM-dd HH:mm:ss".
	 */
	public static long nSecondsBetweenTwoDate(String first, String second) {
		Date firstDate = toDate(dateFormaterToSecond, first);
		Date secondDate = toDate(dateFormaterToSecond, second);
		if (firstDate == null || secondDate == null) {
			return 0;
		}
		// Integer division truncates partial seconds toward zero.
		return (secondDate.getTime() - firstDate.getTime()) / 1000;
	}

	/**
	 * The "yyyy-MM-dd" date n days after date (n may be negative); an unparsable date is returned
	 * as it is.
	 */
	public static String nDaysAfterOneDateString(String date, int n) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(dateFormaterToDay.parse(date));
			// add rolls over month and year ends.
			calendar.add(Calendar.DAY_OF_MONTH, n);
			return dateFormaterToDay.format(calendar.getTime());
		} catch (ParseException e) {
			return date;
		}
	}

	public static boolean isToday(String date) {
		Date day = toDate(dateFormaterToDay, date);
		// Compares the reformatted day with today, so the time of day plays no part.
		return day != null && dateFormaterToDay.format(day).equals(getCurrentDateTimeDay());
	}
}
