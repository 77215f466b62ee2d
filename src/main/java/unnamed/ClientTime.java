/*
 * Callable that returns the result of ScriptRunner.createSecureRandom, so it can be handed to an
 * executor and collected later through a Future.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * Makes the SecureRandom for the login off the game thread, since seeding it can take a while.
 */
public class ClientTime implements Callable {
	ClientTime() {
	}

	@Override
	public Object call() {
		return ScriptRunner.createSecureRandom(1891650379);
	}
}
