/*
 * Keeps LinkedDualNode objects in a circular doubly linked ring joined by next2 and previous2,
 * around a sentinel that marks both ends, and works as a first-in, first-out queue. Every insert
 * places the node on the sentinel's next2 side, while every read takes sentinel.previous2, so the
 * oldest node comes out first. The cursor field supports one walk at a time: a head or start call
 * returns the first node and parks the cursor on the one after it. Each advance call then returns
 * the cursor node and moves it on along previous2 until the sentinel is reached.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.rs.api.RSDualNode;
import net.runelite.rs.api.RSIterableDualNodeQueue;

public class NodeQueue implements Iterable, RSIterableDualNodeQueue {

	/**
	 * Node the walk returns next; null before any walk starts and after a walk reaches the
	 * sentinel.
	 */
	LinkedDualNode cursor;

	public LinkedDualNode sentinel = new LinkedDualNode();

	public void clearAll() {
		// The loop ends only once unlinkA takes the node out of the ring and so changes
		// sentinel.previous2; on an empty queue the body never runs.
		while (this.sentinel.previous2 != this.sentinel) {
			this.sentinel.previous2.unlinkA();
		}

	}

	public void clear() {
		while (this.sentinel.previous2 != this.sentinel) {
			this.sentinel.previous2.unlinkA();
		}

	}

	public void addLast(LinkedDualNode element) {
		// A non-null next2 marks a node still linked somewhere, so it is unlinked first and its
		// old neighbours are not left pointing at it.
		if (element.next2 != null) {
			element.unlinkA();
		}

		// Traced from empty, adding A and then B leaves sentinel.next2 = B, B.next2 = A and
		// A.next2 = sentinel, so head returns A and the cursor then yields B.
		element.next2 = this.sentinel.next2;
		element.previous2 = this.sentinel;
		element.next2.previous2 = element;
		element.previous2.next2 = element;
	}

	public static void insertBefore(LinkedDualNode target, LinkedDualNode before) {
		if (target.next2 != null) {
			target.unlinkA();
		}

		// The target lands between the anchor's previous2 and the anchor, so a walk returns it
		// right after the anchor; an anchor outside any ring has a null previous2, and the last
		// step then throws NullPointerException.
		target.next2 = before;
		target.previous2 = before.previous2;
		target.next2.previous2 = target;
		target.previous2.next2 = target;
	}

	public LinkedDualNode nextCursorNode() {
		LinkedDualNode next = this.cursor;
		// A walk must first be started by head or a start method, because a null cursor makes the
		// next step throw NullPointerException. The cursor moves before the node is returned, so
		// the caller may unlink that node without losing its place.
		if (next == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = next.previous2;
			return next;
		}
	}

	public LinkedDualNode head() {
		return headFrom(null);
	}

	LinkedDualNode headFrom(LinkedDualNode n) {
		LinkedDualNode candidate;
		// A null argument starts at the oldest node; a given node starts the walk from that node
		// instead.
		if (n == null) {
			candidate = this.sentinel.previous2;
		} else {
			candidate = n;
		}

		if (candidate == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = candidate.previous2;
			return candidate;
		}
	}

	public LinkedDualNode advanceCursor() {
		LinkedDualNode current = this.cursor;
		if (current == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = current.previous2;
			return current;
		}
	}

	public LinkedDualNode headAfterReset() {
		return headFrom(null);
	}

	public Iterator createIterator() {
		return new DualNodeQueueIterator(this);
	}

	public Iterator newIterator() {
		return new DualNodeQueueIterator(this);
	}

	public Iterator nodeIterator() {
		return new DualNodeQueueIterator(this);
	}

	public LinkedDualNode pollHead() {
		LinkedDualNode candidate = this.sentinel.previous2;
		// Unlinks and returns the oldest node, or returns null when only the sentinel remains.
		if (candidate == this.sentinel) {
			return null;
		} else {
			candidate.unlinkA();
			return candidate;
		}
	}

	public void clearNodes() {
		while (this.sentinel.previous2 != this.sentinel) {
			this.sentinel.previous2.unlinkA();
		}

	}

	public void addFirst(LinkedDualNode node) {
		if (node.next2 != null) {
			node.unlinkA();
		}

		node.next2 = this.sentinel.next2;
		node.previous2 = this.sentinel;
		node.next2.previous2 = node;
		node.previous2.next2 = node;
	}

	public void addBeforeSentinel(LinkedDualNode element) {
		if (element.next2 != null) {
			element.unlinkA();
		}

		element.next2 = this.sentinel.next2;
		element.previous2 = this.sentinel;
		element.next2.previous2 = element;
		element.previous2.next2 = element;
	}

	public LinkedDualNode removeHead() {
		LinkedDualNode candidate = this.sentinel.previous2;
		if (candidate == this.sentinel) {
			return null;
		} else {
			candidate.unlinkA();
			return candidate;
		}
	}

	public static void insertAfter(LinkedDualNode target, LinkedDualNode after) {
		if (target.next2 != null) {
			target.unlinkA();
		}

		target.next2 = after;
		target.previous2 = after.previous2;
		target.next2.previous2 = target;
		target.previous2.next2 = target;
	}

	public static void linkAfter(LinkedDualNode node, LinkedDualNode anchor) {
		if (node.next2 != null) {
			node.unlinkA();
		}

		node.next2 = anchor;
		node.previous2 = anchor.previous2;
		node.next2.previous2 = node;
		node.previous2.next2 = node;
	}

	public static void linkBefore(LinkedDualNode node, LinkedDualNode target) {
		if (node.next2 != null) {
			node.unlinkA();
		}

		node.next2 = target;
		node.previous2 = target.previous2;
		node.next2.previous2 = node;
		node.previous2.next2 = node;
	}

	/**
	 * Also unlinks the node, exactly as pollHead does.
	 */
	public LinkedDualNode peekHead() {
		LinkedDualNode candidate = this.sentinel.previous2;
		if (candidate == this.sentinel) {
			return null;
		} else {
			candidate.unlinkA();
			return candidate;
		}
	}

	LinkedDualNode headOrStart(LinkedDualNode start) {
		LinkedDualNode candidate;
		if (start == null) {
			candidate = this.sentinel.previous2;
		} else {
			candidate = start;
		}

		if (candidate == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = candidate.previous2;
			return candidate;
		}
	}

	public LinkedDualNode firstNode() {
		LinkedDualNode candidate = this.sentinel.previous2;
		if (candidate == this.sentinel) {
			return null;
		} else {
			candidate.unlinkA();
			return candidate;
		}
	}

	LinkedDualNode startFrom(LinkedDualNode n) {
		LinkedDualNode candidate;
		if (n == null) {
			candidate = this.sentinel.previous2;
		} else {
			candidate = n;
		}

		if (candidate == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = candidate.previous2;
			return candidate;
		}
	}

	LinkedDualNode resumeFrom(LinkedDualNode startNode) {
		LinkedDualNode candidate;
		if (startNode == null) {
			candidate = this.sentinel.previous2;
		} else {
			candidate = startNode;
		}

		if (candidate == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = candidate.previous2;
			return candidate;
		}
	}

	public LinkedDualNode takeNext() {
		LinkedDualNode current = this.cursor;
		if (current == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = current.previous2;
			return current;
		}
	}

	public void attachLast(LinkedDualNode node) {
		if (node.next2 != null) {
			node.unlinkA();
		}

		node.next2 = this.sentinel.next2;
		node.previous2 = this.sentinel;
		node.next2.previous2 = node;
		node.previous2.next2 = node;
	}

	public LinkedDualNode peekNext() {
		LinkedDualNode current = this.cursor;
		if (current == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = current.previous2;
			return current;
		}
	}

	public LinkedDualNode pollNext() {
		LinkedDualNode current = this.cursor;
		if (current == this.sentinel) {
			this.cursor = null;
			return null;
		} else {
			this.cursor = current.previous2;
			return current;
		}
	}

	public NodeQueue() {
		// An empty ring is the sentinel linked to itself both ways, which lets every method skip
		// null checks on neighbours.
		sentinel.previous2 = sentinel;
		sentinel.next2 = sentinel;
	}

	@Override
	public Iterator iterator() {
		return new DualNodeQueueIterator(this);
	}

	@Override
	public void add(RSDualNode node) {
		// The cast throws ClassCastException for any RSDualNode that is not a LinkedDualNode.
		addLast((LinkedDualNode) node);
	}
}
