package dev.net;

import dev.util.DelimiterStringTokenizer;
import dev.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class URLUtil {
	
	
	public static final String PROTOCOL_DELIMETER = fromXorChars(toXorChars(""));
	public static final String DIRECTORY_DELIMETER = "/";
	public static final String HOST_AND_PARAMETERS_DELIMETER = "?";
	public static final String PARAMETERS_DELIMETER = "&";
	public static final String KEY_AND_VALUE_DELIMETER = "=";
	
	public static final int VALIDATION_STATUS_OK = 0;
	public static final int VALIDATION_STATUS_UNKNOWN_HOST = -1;
	public static final int VALIDATION_STATUS_FILE_NOT_FOUND = -2;
	public static final int VALIDATION_STATUS_MALFORMED_URL = -3;
	public static final int VALIDATION_STATUS_IO_EXCEPTION = -4;
	public static final int VALIDATION_STATUS_OTHER_EXCEPTION = -5;
	
	/**
	 * Validates a resource. If the given string is a URL it is opened in order to determine
	 * if it is a valid resource or not. In this case the content type is checked against the
	 * mime type registered for the extension. For anything else only the existence of the
	 * file is checked.
	 * @param url_ The remote or file resource to be accessed
	 * @return An integer status of validation failure or success.
	 */
	public static int isRemoteResourceValid(String url_) {
		int status = VALIDATION_STATUS_OK;
		if(isURL(url_)) {
			InputStream in = null;
			try {
				URL url = new URL(url_);
				URLConnection conn = url.openConnection();
				in = conn.getInputStream();
				
				MimeType mimeType = MimeType.getRegisteredMimeTypeExt(url);

				String contentMimeType = conn.getContentType();
				if(contentMimeType != null) {
					List l = new DelimiterStringTokenizer(';').tokenize(contentMimeType);
					if(l.size() > 0) {
						contentMimeType = (String)l.get(0);
					}
				}
				
				if(!((mimeType == null) || (contentMimeType == null))) {
					if(!mimeType.getMimeType().equals(contentMimeType)) {
						status = VALIDATION_STATUS_FILE_NOT_FOUND;
					}
				}
			}
			catch(UnknownHostException uhe) {
				status = VALIDATION_STATUS_UNKNOWN_HOST;
			}
			catch(FileNotFoundException e) {
				status = VALIDATION_STATUS_FILE_NOT_FOUND;
			}
			catch(MalformedURLException e) {
				status = VALIDATION_STATUS_MALFORMED_URL;
			}
			catch(IOException ioe) {
				status = VALIDATION_STATUS_IO_EXCEPTION;
			}
			catch(Exception e) {
				status = VALIDATION_STATUS_OTHER_EXCEPTION;
			}
			finally {
				try {
					if(in != null) {
						in.close();
					}
				}
				catch(Exception e) {
					System.out.println(e);
				}
			}
		}
		else {
			File f = new File(url_);
			if(!f.exists()) {
				status = VALIDATION_STATUS_FILE_NOT_FOUND;
			}
		}
		
		return status;
	}
	
	/**
	 * Determines whether the given string is a URL or not 
	 * @param url The URL to be tested
	 * @return true if the given string is a URL, else false
	 */
	public static boolean isURL(String url) {
		boolean isURL_ = false;
		if((url != null) && (url.trim().length() > 0)) {
			try {
				URL url_ = new URL(url);
				isURL_ = url_.getProtocol() != null;
			}
			catch(Exception e) {}
		}
		return isURL_;
	}
	
	/**
	 * Given a URL extracts the path and breaks down into the next 
	 * directories
	 * @param url The URL to extract directories from
	 * @return An array of directory names
	 */
	public static String[] getDirectories(URL url) {
		String path = url.getPath();
		StringTokenizer st = new StringTokenizer(path, DIRECTORY_DELIMETER);
		List<String> directories = new ArrayList<String>();
		while(st.hasMoreTokens()) {
			String next = st.nextToken();
			if(st.hasMoreTokens() || path.endsWith(DIRECTORY_DELIMETER)) {
				directories.add(next);
			}
		}
		return directories.toArray(new String[directories.size()]);
	}
	
	/**
	 * Extracts the parameters from a URL.
	 * @param url The URL to extract parameters from
	 * @return A map containing the name value pairs of parameters from the URL
	 */
	public static HashMap getParameters(URL url) {
		HashMap paramMap = new HashMap();
		String query = url.getQuery();
		if(query != null) {
			StringTokenizer st = new StringTokenizer(query, PARAMETERS_DELIMETER);
			while(st.hasMoreTokens()) {
				String param = st.nextToken();
				if(param.indexOf(KEY_AND_VALUE_DELIMETER) < 0) {
					String key = unMask(param);
					paramMap.put(key, "");
				}
				else {
					String key = unMask(param.substring(0, param.indexOf(KEY_AND_VALUE_DELIMETER)));
					String val = unMask(param.substring(param.indexOf(KEY_AND_VALUE_DELIMETER)+1));
					paramMap.put(key, val);
				}
			}
		}
		return paramMap;
	}
	
	/**
	 * Unmasks URL code. Replace all characters in URL code formatting (%XX, the bytes of UTF-8)
	 * to normal characters and '+' to spaces. A '%' not followed by two hex digits stays as it is.
	 * @param val The value to be unmasked
	 * @return The unmasked value containing un masked characters
	 */
	public static String unMask(String val) { 
		StringBuffer sbuf = new StringBuffer(); 
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for(int i = 0; i < val.length(); i++) { 
			switch (val.charAt(i)) {
				case '+' : {
					sbuf.append(' ');
					break;
				} 
				case '%' : { 
					if(i + 2 < val.length() && Character.digit(val.charAt(i + 1), 16) >= 0 && Character.digit(val.charAt(i + 2), 16) >= 0) {
	       	char[] xx = new char[2]; 
	       	val.getChars(++i, ++i + 1, xx, 0); 
	       	bytes.write(Integer.parseInt(new String(xx), 16)); 
					}
					else {
						bytes.write('%');
					}
					if(i + 1 < val.length() && val.charAt(i + 1) == '%') {
						continue;
					}
					sbuf.append(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
					bytes.reset();
	       	break;
				} 
				default : { 
					sbuf.append(val.charAt(i)); 
					break;
				}
			} 
		} 
		return sbuf.toString(); 
	}

	public static void main(String[] args) {
		System.out.println(checkEmailAddressValid(messages[1]));
	}
	
	/**
	 * Checks to see if a given email address is well formed.
	 * @param address The email address to be validated
	 * @return An error message is returned if there is an issue with the email address 
	 * otherwise null is returned.
	 */
	public static String checkEmailAddressValid(String address) {
		String error = null;
		String[] tokens = address.split("@");
		if(tokens.length == 2) {
			if(StringUtils.noValue(tokens[0])) {
				error = messages[3];
			}
			else if(StringUtils.noValue(tokens[1])) {
				error = messages[4];
			}
			else {
				tokens = tokens[1].split(messages[2]);
				if(!(tokens.length >= 2)) {
					error = messages[6];
				}
				else if(!address.matches(RFC_2822_REGEX)) {
					error = messages[7];
				}
			}
		}
		else {
			error = messages[5];
		}
		return error;
	}
	
	public static final String RFC_2822_REGEX = fromXorChars(toXorChars(""));
	
	private static final String[] messages = new String[] {
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))
	};
	
	/**
	 * Checks to see if the given email address is from a well known email address
	 * company or check if the email address is a free email address
	 * @param email The well formed email address to be checked
	 * @return true if the email is from one of the well known email address holders
	 */
	public static boolean isFreeEmailAddress(String email) {
		boolean isFreeEmailAddress = false;
		String[] emailComponents = email.split("@");
		if(emailComponents.length == 2) {
			if(StringUtils.noValue(emailComponents[1])) {
				invalidEmailAddressError(email);
			}
			else {
				String[] domainComponents = emailComponents[1].split(messages[2]);
				if(domainComponents.length >= 2) {
					int maxIndex = domainComponents.length - 1;
					String domain = null;
					// Builds the domain up from its last component and checks each suffix
					for(int a = maxIndex; (!isFreeEmailAddress && a >= 0); a--) {
						if(domain == null) {
							domain = domainComponents[a].toLowerCase();
						}
						else {
							String next = domainComponents[a].toLowerCase();
							domain = next + "." + domain;
						}
						isFreeEmailAddress = FREE_EMAIL_SERVERS_SET.contains(domain);
					}
				}
				else {
					invalidEmailAddressError(email);
				}
			}
		}
		else {
			invalidEmailAddressError(email);
		}
		return isFreeEmailAddress;
	}
	
	protected static void invalidEmailAddressError(String email) {
		throw new IllegalArgumentException(messages[0] + email);
	}
	
	/**
	 * Domains of free email providers, looked up through FREE_EMAIL_SERVERS_SET.
	 */
	public static final String[] FREE_EMAIL_SERVERS = { 
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))
};
	
	protected static Set FREE_EMAIL_SERVERS_SET = new HashSet();
	static {
		for(int a = 0; a < FREE_EMAIL_SERVERS.length; a++) {
			FREE_EMAIL_SERVERS_SET.add(FREE_EMAIL_SERVERS[a]);
		}
	}
	
	/**
	 * First stage of decoding the obfuscated string constants.
	 */
	private static char[] toXorChars(String str) {
		char[] original = str.toCharArray();
		char[] combinded = original;
		char KEY = 't';
		if(original.length == 1) {
			combinded[0] ^= KEY;
		}
		return combinded;
	}
	
	/**
	 * Second stage of decoding the obfuscated string constants, xoring each character
	 * with a key chosen by its position.
	 */
	private static String fromXorChars(char[] xorCharString) {
		int len = xorCharString.length;
		int i = 0;
		for(boolean first = len != 1;;) {
			if(first) {
				if(i >= len) {
					return new String(xorCharString).intern();
				}
				first = false;
			}
			else {
				int seed_char = xorCharString[i];
				int KEY;
				switch(i % 5) {
					case 0 : { 
						KEY = '-';
						break;
					}
					case 1 : {
						KEY = '_';
						break;
					}
					case 2 : {
						KEY = '&';
						break;
					}
					case 3 : {
						KEY = 31;
						break;
					}
					default: {
						KEY = 't';
						break;
					}
				}
				char unmask = (char)((char)seed_char ^ KEY);
				xorCharString[i++] = unmask;
				first = true;
			}
		}
	}
	
	public static boolean flag = false;
}
