/*
 * Keeps LinkedDualNode objects in a circular ring through their previous2 and next2 fields, closed
 * by a sentinel. addTail, addLast and pushTailNode link a node just after the sentinel along
 * next2. Every read returns sentinel.previous2 without removing it, so those adds give first-in,
 * first-out order. pushHeadAlt instead links at sentinel.previous2, so the node it adds is the
 * next one read.
 */
package unnamed;

import net.runelite.rs.api.RSDualNodeDeque;

public final class NodeDeque implements RSDualNodeDeque {

	LinkedDualNode sentinel;

	public NodeDeque() {
		sentinel = new LinkedDualNode();
		sentinel.previous2 = sentinel;
		sentinel.next2 = sentinel;
	}

	public LinkedDualNode headNode() {
		// Returns null on an empty deque, where sentinel.previous2 is the sentinel itself.
		LinkedDualNode node = sentinel.previous2;
		return node == sentinel ? null : node;
	}

	public void pushTailNode(LinkedDualNode node) {
		// A non-null next2 marks the node as linked, so it is detached through unlinkA before
		// being relinked.
		if (node.next2 != null)
			node.unlinkA();

		// Example: addTail(A) then addTail(B) leaves sentinel.next2 = B, B.next2 = A and
		// sentinel.previous2 = A, so headNode returns A.
		node.next2 = sentinel.next2;
		node.previous2 = sentinel;
		node.next2.previous2 = node;
		node.previous2.next2 = node;
	}

	public void pushHeadAlt(LinkedDualNode node) {
		if (node.next2 != null)
			node.unlinkA();

		// Example: on the deque above, pushHeadAlt(C) sets C.previous2 to A and sentinel.previous2
		// to C, so headNode now returns C.
		node.next2 = sentinel;
		node.previous2 = sentinel.previous2;
		node.next2.previous2 = node;
		node.previous2.next2 = node;
	}

	public LinkedDualNode firstNode() {
		LinkedDualNode node = sentinel.previous2;
		return node == sentinel ? null : node;
	}

	public LinkedDualNode peekHead() {
		LinkedDualNode node = sentinel.previous2;
		return node == sentinel ? null : node;
	}

	public LinkedDualNode headNode2() {
		LinkedDualNode node = sentinel.previous2;
		return node == sentinel ? null : node;
	}

	public void addTail(LinkedDualNode node) {
		if (node.next2 != null)
			node.unlinkA();

		node.next2 = sentinel.next2;
		node.previous2 = sentinel;
		node.next2.previous2 = node;
		node.previous2.next2 = node;
	}

	public LinkedDualNode getHead() {
		LinkedDualNode n = sentinel.previous2;
		return n == sentinel ? null : n;
	}

	public void addLast(LinkedDualNode node) {
		if (node.next2 != null)
			node.unlinkA();

		node.next2 = sentinel.next2;
		node.previous2 = sentinel;
		node.next2.previous2 = node;
		node.previous2.next2 = node;
	}
}
