// Stands in for the host program's API: the interface the host reads this client through.
package net.runelite.rs.api;

import net.runelite.api.Node;

public interface RSNode extends Node {
	void setNext(RSNode next);

	RSNode getPrevious();

	void setPrevious(RSNode previous);

	void unlink();
}
