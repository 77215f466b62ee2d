// Stands in for the host program's iterator over a LinkDeque (the host adds it to the client):
// walks the nodes from the sentinel in next order; remove unlinks the node last returned.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class RuneLiteIterableLinkDeque implements Iterator {
	final LinkDeque deque;
	LinkNode link;
	LinkNode last;

	public RuneLiteIterableLinkDeque(LinkDeque deque) {
		this.deque = deque;
		this.link = deque.sentinel.next;
	}

	public boolean hasNext() {
		return this.link != this.deque.sentinel;
	}

	public Object next() {
		if (!this.hasNext()) {
			throw new NoSuchElementException();
		}
		this.last = this.link;
		this.link = this.link.next;
		return this.last;
	}

	public void remove() {
		if (this.last == null) {
			throw new IllegalStateException();
		}
		this.last.unlink();
		this.last = null;
	}
}
