// Stands in for the browser's JavaScript bridge (netscape.javascript, as an applet's browser plug-in
// gave it): the JDK's own jdk.jsobject module no longer has getWindow. There is no browser around
// this client, so there is no window to hand out. The build compiles against this class with
// --limit-modules java.se (pom.xml); at run time the JDK's module, if present, takes its place and
// the client's call fails the same way, inside the catch that the client has around it.
package netscape.javascript;

import java.applet.Applet;

public abstract class JSObject {
	public static JSObject getWindow(Applet applet) {
		throw new IllegalStateException("no browser window");
	}

	public abstract Object eval(String script);
}
