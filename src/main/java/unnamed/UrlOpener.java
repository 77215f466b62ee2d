/*
 * Hands a URL to the platform's default browser through java.awt.Desktop; when browsing is
 * unsupported, or the URI cannot be parsed or opened, the exception is swallowed and nothing
 * happens.
 */
package unnamed;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a web page for the scripts. The client runs as a desktop program here, so the page goes
 * to the system browser whatever window and method the script asks for.
 */
public final class UrlOpener {
	UrlOpener() {
	}

	static void open(String url, boolean newWindow, String method, boolean withCoordinates, byte guard) {
		try {
			// getDesktop throws where no desktop exists, so isDesktopSupported has to be checked
			// first.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			}
		} catch (Exception e) {
			// A page that cannot be opened is not the game's concern.
		}
	}
}
