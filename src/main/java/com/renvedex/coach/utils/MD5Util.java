package com.renvedex.coach.utils;

import java.security.MessageDigest;

/**
 * MD5 of passwords before they are sent.
 */
public class MD5Util {

	/**
	 * The MD5 of the UTF-8 bytes of str as 32 lower-case hex digits.
	 */
	public static String MD5Encode(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns the signed byte into 0..255, so -1 prints "ff"; %02x keeps the
				// leading zero, so 10 prints "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Failures are rethrown unchecked, so callers declare nothing.
			throw new RuntimeException(e);
		}
	}
}
