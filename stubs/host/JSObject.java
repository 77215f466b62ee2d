// Stands in for the JavaScript bridge that an applet's host (a browser plug-in) gave the applet
// (netscape.javascript.JSObject.getWindow, which the JDK's own jdk.jsobject module no longer has).
// The host example has no web page around the client, so there is no window to hand out: the
// client's call fails inside the catch the client has around it, as it would without a browser.
package host;

import java.applet.Applet;

public abstract class JSObject {
	public static JSObject getWindow(Applet applet) {
		// This throws IllegalStateException, not the JSException the browser bridge declared, so a
		// catch naming only JSException misses it.
		throw new IllegalStateException("no browser window");
	}

	public abstract Object eval(String script);
}
