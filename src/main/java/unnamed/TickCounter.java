/*
 * Holds one static int set once by a constant expression.
 */
package unnamed;

/**
 * Fixed step added to each camera move toward its target (x1615048077).
 */
final class TickCounter {

	static int currentTick = 2 * 1645108549;

	TickCounter() {
	}
}
