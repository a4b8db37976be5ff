/*
 * Wraps the MIME type that the JDK's file name map gives for the extension of a URL's path; the
 * factory returns null instead of an object when no type is registered.
 */
package dev.net;

import java.net.URL;
import java.net.URLConnection;

/**
 * A MIME type as registered with the JDK for a file name extension.
 */
public class MimeType {

	private final String mimeType;

	private MimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	/**
	 * @param url The URL whose path gives the extension
	 * @return The MIME type registered for the extension of the URL's path, or null if none is
	 */
	public static MimeType getRegisteredMimeTypeExt(URL url) {
		// Only the path is looked up, so a query string cannot change the type; the URLUtil test
		// relies on .html mapping to text/html.
		String type = URLConnection.getFileNameMap().getContentTypeFor(url.getPath());
		return (type == null) ? null : new MimeType(type);
	}

	public String getMimeType() {
		return mimeType;
	}
}
