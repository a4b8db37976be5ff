/*
 * Checks URLUtil against real resources and plain parsing. The resources are a temporary file and
 * a missing sibling of it, a local HttpServer on a free port whose two contexts answer an .html
 * path with different content types, and an unresolvable host. isURL, getDirectories,
 * getParameters and isFreeEmailAddress are checked on strings and URLs alone.
 */
package dev.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class URLUtilTest {

	@Test
	public void fileResourceIsValidWhenItExists() throws Exception {
		File file = File.createTempFile("urlutil", ".txt");
		// The file is removed when the JVM exits, not at the end of the test.
		file.deleteOnExit();
		assertEquals(URLUtil.VALIDATION_STATUS_OK, URLUtil.isRemoteResourceValid(file.getPath()));
		// Appending a suffix gives a path that does not exist, which yields the not-found status.
		assertEquals(URLUtil.VALIDATION_STATUS_FILE_NOT_FOUND, URLUtil.isRemoteResourceValid(file.getPath() + ".missing"));
	}

	@Test
	public void remoteResourceMustAnswerTheMimeTypeOfItsExtension() throws Exception {
		// Port 0 lets the system pick a free port, read back below through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve(server, "/html/page.html", "text/html; charset=UTF-8");
		serve(server, "/plain/page.html", "text/plain");
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals(URLUtil.VALIDATION_STATUS_OK, URLUtil.isRemoteResourceValid(base + "/html/page.html"));
			// The extension is the same .html, but the answer is text/plain, which differs from
			// the type registered for .html, so the resource gets the not-found status.
			assertEquals(URLUtil.VALIDATION_STATUS_FILE_NOT_FOUND, URLUtil.isRemoteResourceValid(base + "/plain/page.html"));
		}
		finally {
			// Runs even when an assertion fails, so the port and the server threads are released.
			server.stop(0);
		}
	}

	private static void serve(HttpServer server, String path, final String contentType) {
		server.createContext(path, exchange -> {
			// Every context sends the same small body; only the content type differs.
			byte[] body = "<html></html>".getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", contentType);
			// The body length is known up front, so a fixed Content-Length is sent.
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
	}

	@Test
	public void unknownHostIsReported() {
		// .invalid is a reserved top-level domain, so name resolution always fails whatever the
		// network.
		assertEquals(URLUtil.VALIDATION_STATUS_UNKNOWN_HOST, URLUtil.isRemoteResourceValid("http://nohost.invalid/page.html"));
	}

	@Test
	public void isURLNeedsAProtocol() {
		assertTrue(URLUtil.isURL("http://example.com/index.html"));
		assertFalse(URLUtil.isURL("/tmp/index.html"));
		assertFalse(URLUtil.isURL(null));
	}

	@Test
	public void directoriesLeaveOutTheFileName() throws Exception {
		assertArrayEquals(new String[] {"docs", "guide"}, URLUtil.getDirectories(new URL("http://example.com/docs/guide/index.html")));
		// A trailing slash gives the same directories as a file name does, so empty pieces are
		// left out.
		assertArrayEquals(new String[] {"docs", "guide"}, URLUtil.getDirectories(new URL("http://example.com/docs/guide/")));
	}

	@Test
	public void parametersAreUnmasked() throws Exception {
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("a", "1");
		expected.put("b", "x y z");
		expected.put("flag", "");
		// %20 and + both decode to a space, and a name without = maps to an empty value.
		assertEquals(expected, URLUtil.getParameters(new URL("http://example.com/?a=1&b=x%20y+z&flag")));
	}

	@Test(expected = IllegalArgumentException.class)
	public void freeEmailCheckRefusesAnAddressWithoutAt() {
		URLUtil.isFreeEmailAddress("nobody.example.com");
	}
}
