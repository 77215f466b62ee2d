// Stands in for the host program's API: the interface the host reads this client through.
package net.runelite.rs.api;

import net.runelite.api.Deque;

public interface RSLinkDeque extends Deque {
	RSLink getSentinel();

	RSLink getCurrent();

	void setCurrent(RSLink rsNode);

	void addFirst(RSLink node);

	RSLink last();

	RSLink previous();
}
