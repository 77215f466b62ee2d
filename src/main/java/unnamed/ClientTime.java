package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.Callable;

/**
 * Makes the SecureRandom for the login off the game thread, since seeding it can take a while.
 */
public class ClientTime implements Callable {
	ClientTime() {
	}

	@Override
	public Object call() {
		SecureRandom random = new SecureRandom();
		random.nextInt();
		return random;
	}
}
