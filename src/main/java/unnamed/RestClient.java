/*
 * Runs blocking HTTP requests on a fixed thread pool and hands back RestRequest wrappers around
 * their futures. Each task opens a connection, sets the method, a JSON Accept header and timeouts,
 * writes the optional body, builds a Response and always disconnects.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends REST requests on worker threads named after this client (see RestThreadFactory). Each
 * request is a RestRequest whose result is the Response read from the connection. The statics
 * hold two music archives and the compass sprite.
 */
public class RestClient {

	static CachedArchive musicTrackArchive;
	static CachedArchive musicSampleArchive;
	static Sprite headerSprite;

	final String name;
	final ExecutorService executor;

	public RestClient(String name, int threads) {
		this.name = name;
		// The pool has exactly the given number of workers; any further requests wait in the
		// executor's queue.
		this.executor = Executors.newFixedThreadPool(threads, new RestThreadFactory(this));
	}

	/**
	 * Queues a request; the body, when the method takes one and body is not null, is sent with
	 * the given content type.
	 */
	public RestRequest submit(final URL url, final HttpMethod method, final ContentType contentType, final EncodedPayload body) {
		return new RestRequest(this.executor.submit(new Callable() {
			public Object call() throws IOException {
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				try {
					connection.setRequestMethod(method.getName(0));
					connection.setRequestProperty(EncodedPayload.ACCEPT_HEADER, ContentType.APPLICATION_JSON.getMimeType((byte) 0));
					connection.setUseCaches(false);
					// Connect and read are each limited to five seconds; a timeout surfaces as an
					// IOException from the task.
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					if (method.hasBody() && body != null) {
						byte[] data = body.encodeAll();
						connection.setDoOutput(true);
						if (contentType != null) {
							connection.setRequestProperty("Content-Type", contentType.getMimeType((byte) 0));
						}
						// Fixed-length streaming sends the exact body size up front instead of
						// buffering the whole body.
						connection.setFixedLengthStreamingMode(data.length);
						OutputStream output = connection.getOutputStream();
						output.write(data);
						output.close();
					}
					// The Response is built before the disconnect in finally runs, so it has to
					// read what it needs from the connection here.
					return new Response(connection);
				} finally {
					connection.disconnect();
				}
			}
		}));
	}
}
