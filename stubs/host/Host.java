// Stands in for the host program: the smallest host that runs the client. It opens a window,
// creates the client as the host does (the applet class by name), hands it its callbacks and
// logger and an applet stub whose parameters point at the stand-in server on this machine, then
// calls init and start.
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.runelite.rs.api.RSClient;
import org.slf4j.LoggerFactory;

/**
 * Settings: -Dserver.port, the port of the stand-in server (43594, the port of world type 0;
 * any other port p is world p - 40000 of type 1), -Dclient.world, the world id on port 43594
 * (1), -Dclient.cache, the cache directory (target/cache, made if missing). The world list is
 * the stand-in server's page /worldlist.
 */
public final class Host {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("server.port", "43594"));
		File cache = new File(System.getProperty("client.cache", "target/cache"));
		cache.mkdirs();
		Map<String, String> parameters = new HashMap<>();
		parameters.put("1", "127.0.0.1");
		parameters.put("2", port == 43594 ? System.getProperty("client.world", "1") : Integer.toString(port - 40000));
		parameters.put("3", port == 43594 ? "0" : "1");
		parameters.put("4", "0");
		parameters.put("5", cache.getAbsolutePath());
		parameters.put("6", "http://127.0.0.1:" + port + "/worldlist");

		Applet applet = (Applet) Class.forName("unnamed.client").getDeclaredConstructor().newInstance();
		RSClient client = (RSClient) applet;
		HostCallbacks callbacks = new HostCallbacks();
		callbacks.client = client;
		client.setCallbacks(callbacks);
		// Commands typed on the host's terminal drive the client (see HostCallbacks).
		if (System.console() != null) {
			Thread console = new Thread(() -> new java.io.BufferedReader(System.console().reader()).lines().forEach(callbacks.commands::add), "host-console");
			console.setDaemon(true);
			console.start();
		}
		client.setLogger(LoggerFactory.getLogger("client"));
		applet.setStub(new Stub(applet, parameters));
		applet.setPreferredSize(new Dimension(765, 503));

		Frame frame = new Frame("unnamed");
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		applet.init();
		applet.start();
	}

	/** The applet's stub: its parameters, and the working directory as its document and code base. */
	static final class Stub implements AppletStub {
		private final Applet applet;
		private final Map<String, String> parameters;

		Stub(Applet applet, Map<String, String> parameters) {
			this.applet = applet;
			this.parameters = parameters;
		}

		@Override
		public boolean isActive() {
			return true;
		}

		@Override
		public URL getDocumentBase() {
			return this.getCodeBase();
		}

		@Override
		public URL getCodeBase() {
			try {
				return new File(".").toURI().toURL();
			} catch (MalformedURLException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public String getParameter(String name) {
			return this.parameters.get(name);
		}

		@Override
		public AppletContext getAppletContext() {
			// This returns null where the host hands the applet a context, so a client call
			// through it, such as showDocument, would throw NullPointerException.
			return null;
		}

		@Override
		public void appletResize(int width, int height) {
			this.applet.setSize(width, height);
		}
	}
}
