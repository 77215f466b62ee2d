/*
 * Iterates a NodeQueue starting from the node after its sentinel, follows previous2 links until
 * the sentinel comes round again, and can unlink the node it last returned. Each removal clears
 * lastReturned, so one node cannot be removed twice.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSIterableDualNodeQueueIterator;

public class DualNodeQueueIterator implements Iterator, RSIterableDualNodeQueueIterator {

	LinkedDualNode lastReturned = null;
	NodeQueue queue;
	LinkedDualNode nextNode;

	@Override
	public boolean hasNext() {
		return nextNode != queue.sentinel;
	}

	/**
	 * nextNode moves on before the node is handed out, so unlinking the returned node does not
	 * break the walk.
	 */
	@Override
	public Object next() {
		LinkedDualNode nextNode = this.nextNode;
		if (nextNode == queue.sentinel) {
			nextNode = null;
			this.nextNode = null;
		} else {
			this.nextNode = nextNode.previous2;
		}

		lastReturned = nextNode;
		return nextNode;
	}

	public boolean hasNextNode() {
		return nextNode != queue.sentinel;
	}

	@Override
	public void remove() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.unlinkA();
		lastReturned = null;
	}

	/**
	 * Same steps as next().
	 */
	public Object advance() {
		LinkedDualNode node = this.nextNode;
		if (node == queue.sentinel) {
			node = null;
			this.nextNode = null;
		} else {
			this.nextNode = node.previous2;
		}

		lastReturned = node;
		return node;
	}

	/**
	 * Same steps as next().
	 */
	public Object advanceAlt() {
		LinkedDualNode node = this.nextNode;
		if (node == queue.sentinel) {
			node = null;
			this.nextNode = null;
		} else {
			this.nextNode = node.previous2;
		}

		lastReturned = node;
		return node;
	}

	DualNodeQueueIterator(NodeQueue queue) {
		this.queue = queue;
		nextNode = this.queue.sentinel.previous2;
		lastReturned = null;
	}

	public boolean hasNextEntry() {
		return nextNode != queue.sentinel;
	}

	/**
	 * Same rule as remove(): throws unless a node was returned and has not yet been removed.
	 */
	public void removeCurrent() {
		if (lastReturned == null) {
			throw new IllegalStateException();
		}
		lastReturned.unlinkA();
		lastReturned = null;
	}
}
