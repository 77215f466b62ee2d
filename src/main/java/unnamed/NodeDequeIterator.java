/*
 * Walks an IterableNodeDeque's circular node chain starting after its sentinel, returning each
 * node in turn and optionally unlinking the one just returned. next holds the node to hand out
 * next, and last holds the node most recently handed out. Every list setter and rewinder puts next
 * back at sentinel.next and clears last. Reaching the sentinel makes advance return null and set
 * next to null, after which hasNext stays false.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSIterableNodeDequeDescendingIterator;

public class NodeDequeIterator implements Iterator, RSIterableNodeDequeDescendingIterator {

	IterableNodeDeque list;
	/**
	 * Null once the sentinel has been reached, or when no list is attached.
	 */
	LinkedNode next;
	LinkedNode last = null;

	void setList(IterableNodeDeque list) {
		this.list = list;
		this.resetCursor();
	}

	void rewind() {
		this.next = this.list != null ? this.list.sentinel.next : null;
		this.last = null;
	}

	void resetCursor() {
		this.next = this.list != null ? this.list.sentinel.next : null;
		this.last = null;
	}

	void assignList(IterableNodeDeque list) {
		this.list = list;
		this.resetCursor();
	}

	void changeList(IterableNodeDeque list) {
		this.list = list;
		this.resetCursor();
	}

	void restart() {
		this.next = this.list != null ? this.list.sentinel.next : null;
		this.last = null;
	}

	void attachList(IterableNodeDeque list) {
		this.list = list;
		this.resetCursor();
	}

	public Object advanceNode() {
		LinkedNode trackedNext = this.next;
		LinkedNode result;
		if (trackedNext == this.list.sentinel) {
			result = null;
			this.next = null;
		} else {
			result = trackedNext;
			this.next = trackedNext.next;
		}

		this.last = result;
		return result;
	}

	public boolean hasMore() {
		return this.next != this.list.sentinel && this.next != null;
	}

	public boolean hasNextNode() {
		return this.next != this.list.sentinel && this.next != null;
	}

	public Object advance() {
		LinkedNode trackedNext = this.next;
		LinkedNode result;
		if (trackedNext == this.list.sentinel) {
			result = null;
			this.next = null;
		} else {
			result = trackedNext;
			this.next = trackedNext.next;
		}

		this.last = result;
		return result;
	}

	/**
	 * Unlinks the node last returned. next already points past that node, so iteration continues
	 * normally. A second call without an advance in between throws IllegalStateException.
	 */
	public void removeCurrent() {
		if (this.last == null) {
			throw new IllegalStateException();
		} else {
			this.last.unlinkWithHook();
			this.last = null;
		}
	}

	NodeDequeIterator(IterableNodeDeque list) {
		this.attachList(list);
	}

	@Override
	public Object next() {
		LinkedNode trackedNext = this.next;
		LinkedNode result;
		if (trackedNext == this.list.sentinel) {
			result = null;
			this.next = null;
		} else {
			result = trackedNext;
			this.next = trackedNext.next;
		}

		this.last = result;
		return result;
	}

	void resetList(IterableNodeDeque list) {
		this.list = list;
		this.resetCursor();
	}

	@Override
	public boolean hasNext() {
		return this.next != this.list.sentinel && this.next != null;
	}

	@Override
	public void remove() {
		if (this.last == null) {
			throw new IllegalStateException();
		} else {
			this.last.unlinkWithHook();
			this.last = null;
		}
	}
}
