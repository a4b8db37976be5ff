/*
 * Offers a null-safe blank test, so callers such as the login check need no separate null check.
 */
package dev.util;

/**
 * String helpers.
 */
public class StringUtils {

	/**
	 * @param str The string to be tested
	 * @return true if the string is null or empty after trimming, else false
	 */
	public static boolean noValue(String str) {
		return (str == null) || (str.trim().length() == 0);
	}
}
