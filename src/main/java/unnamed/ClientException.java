/*
 * Unchecked exception that keeps its message and cause in its own fields instead of passing them
 * to RuntimeException, so the inherited getMessage and getCause return null. getParent is the way
 * to reach the kept cause.
 */
package unnamed;

import net.runelite.rs.api.RSRunException;

/**
 * The runtime exception that Rectangle.wrapException builds: it keeps the original throwable and
 * a trail of method tags, one appended per frame the failure passes through.
 */
public class ClientException extends RuntimeException implements RSRunException {

	String message;

	Throwable cause;

	ClientException(Throwable cause, String message) {
		this.message = message;
		this.cause = cause;
	}

	@Override
	public Throwable getParent() {
		return this.cause;
	}
}
