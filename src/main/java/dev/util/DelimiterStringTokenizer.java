/*
 * Splits a string at every occurrence of one delimiter character and keeps empty pieces, so n
 * delimiters always give n+1 tokens.
 */
package dev.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Breaks a string into the pieces between a single delimiter character.
 */
public class DelimiterStringTokenizer {

	private final char delimiter;

	public DelimiterStringTokenizer(char delimiter) {
		this.delimiter = delimiter;
	}

	/**
	 * @param str The string to be broken down
	 * @return The pieces between the delimiters, in order
	 */
	public List tokenize(String str) {
		List<String> tokens = new ArrayList<String>();
		int start = 0;
		// Example with '/': for "/docs/guide/" the loop finds 0, 5 and 11 and adds "", "docs" and
		// "guide", then indexOf from 12 returns -1.
		for(int end = str.indexOf(delimiter); end >= 0; end = str.indexOf(delimiter, start)) {
			tokens.add(str.substring(start, end));
			start = end + 1;
		}
		// Adds the remainder after the last delimiter, empty when the string ends with one; a null
		// string throws NullPointerException at indexOf.
		tokens.add(str.substring(start));
		return tokens;
	}
}
