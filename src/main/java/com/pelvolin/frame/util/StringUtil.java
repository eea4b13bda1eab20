/*
 * Emptiness checks that accept null; null and zero-length both count as empty.
 */
package com.pelvolin.frame.util;

public class StringUtil {

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence s) {
		return !isEmpty(s);
	}
}
