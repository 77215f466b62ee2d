/*
 * Runs the client's web fetches against local servers: images requested by a widget script op, and
 * REST requests. startServers starts an https server with a self-signed certificate written to a
 * temporary trust store, plus an http server, both on ports the system picks. It then sets up the
 * client objects the fetch code reads. fetchImage and await poll for results, so a failed fetch
 * shows up as null after about five seconds rather than a hang.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import server.WebServer;

public class WebTest {

	private static WebServer http;
	private static WebServer https;
	/**
	 * Holds only the https server's certificate, and is deleted after the class.
	 */
	private static Path trustStore;

	/**
	 * The stand-in web servers; the client trusts the TLS one's certificate, made out to localhost,
	 * through the setting.
	 */
	@BeforeClass
	public static void startServers() throws Exception {
		trustStore = Files.createTempFile("web", ".jks");
		// Port 0 lets the system choose; port() reports the one that was bound.
		https = new WebServer(0, WebServer.selfSigned(trustStore, "localhost"));
		http = new WebServer(0, null);
		System.setProperty("javax.net.ssl.trustStore", trustStore.toString());
		ReferenceList.gameClient = new client();
		MessageCache.messageState = new HttpConnector(false, HttpConnector.BUFFER_SIZE);
	}

	@AfterClass
	public static void stopServers() throws Exception {
		http.close();
		https.close();
		// Cleared so later tests in the same JVM do not look for this store, which is deleted
		// next.
		System.clearProperty("javax.net.ssl.trustStore");
		Files.delete(trustStore);
	}

	/**
	 * Runs script op 1130 on a type 11 widget of the root layer, and the widget pass of the game
	 * cycle until the widget takes the image in.
	 */
	private static Sprite fetchImage(String url) throws InterruptedException {
		Widget2 widget = new Widget2();
		widget.type = 11 * 1674393941;
		MenuAction2.activeComponent = widget;
		ScriptContext.pushString(url);
		// The image arrives later, so the loop below keeps drawing the widget until
		// urlSource.source is cleared.
		assertEquals(1, HttpConnector.runWidgetOpcode(1130, null, false, 479246121));
		// At most 200 passes 25 ms apart, about 5 seconds; getAsset then gives the image, or null
		// when none came.
		for (int wait = 0; wait < 200 && widget.urlSource.source != null; ++wait) {
			SslSessionStub.drawWidgetTree(new Widget2[] {widget}, -1, 0, 0, 765, 503, 0, 0, (byte) -5);
			Thread.sleep(25);
		}
		return widget.urlSource.getAsset();
	}

	/** Script op 1130 fetches an image over https through the Bouncy Castle socket, and over http. */
	@Test
	public void imageFromUrl() throws Exception {
		Sprite sprite = fetchImage("https://localhost:" + https.port() + "/image/48x20/ff0000");
		assertNotNull(sprite);
		assertEquals(48, sprite.width);
		assertEquals(20, sprite.height);
		// The mask drops the alpha byte, leaving the colour named in the path.
		assertEquals(0xff0000, sprite.pixels[0] & 0xffffff);
		assertNotNull(TlsSocketFactory.instance);
		sprite = fetchImage("http://127.0.0.1:" + http.port() + "/image/7x9");
		assertEquals(7, sprite.width);
		assertEquals(9, sprite.height);
	}

	/**
	 * A TLS peer whose certificate is not in the trust store, or does not name the host asked for,
	 * gives no image.
	 */
	@Test
	public void untrustedPeerGivesNothing() throws Exception {
		Path other = Files.createTempFile("other", ".jks");
		// This certificate goes into another store, so the client does not trust it even though it
		// names localhost and 127.0.0.1.
		WebServer stranger = new WebServer(0, WebServer.selfSigned(other, "localhost", "127.0.0.1"));
		try {
			assertNull(fetchImage("https://localhost:" + stranger.port() + "/image/4x4"));
		} finally {
			stranger.close();
			Files.delete(other);
		}
		assertNull(fetchImage("https://127.0.0.1:" + https.port() + "/image/4x4"));
	}

	private static Response await(RestRequest request) throws InterruptedException {
		for (int wait = 0; wait < 200 && request.getResult(0) == null; ++wait) {
			Thread.sleep(25);
		}
		return request.getResult(0);
	}

	/**
	 * A REST request runs on the client's request threads and gives the status and body of the
	 * reply: the error body from 300 up, and a request that fails gives status 400 and no body.
	 */
	@Test
	public void restRequests() throws Exception {
		RestClient rest = new RestClient("web", 2);
		String base = "http://127.0.0.1:" + http.port();
		Map<String, String> params = new LinkedHashMap<>();
		params.put("name", "a b");
		// The reply echoes the method, path, content type and body; the space in "a b" is
		// form-encoded as +.
		Response reply = await(rest.submit(new URL(base + "/offers"), HttpMethod.POST, ContentType.APPLICATION_JSON, new UrlEncodedBody(params)));
		assertEquals(200, reply.getCodeValue());
		assertEquals("POST /offers application/json ?name=a+b", reply.getBody());
		reply = await(rest.submit(new URL(base + "/status/404"), HttpMethod.GET, null, null));
		assertEquals(404, reply.getCodeValue());
		assertEquals("status 404", reply.getBody());
		// A server opened and closed at once leaves a port with nothing listening, so the
		// connection fails.
		WebServer gone = new WebServer(0, null);
		gone.close();
		reply = await(rest.submit(new URL("http://127.0.0.1:" + gone.port() + "/"), HttpMethod.GET, null, null));
		// A failed connection comes back as status 400 with an empty body, not as an exception.
		assertEquals(400, reply.getCodeValue());
		assertEquals("", reply.getBody());
	}
}
