// Stands in for the host program's iterator over a LongHashTable (the host adds it to the
// client): walks every bucket's chain in bucket order; remove unlinks the node last returned.
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class RuneLiteIterableNodeHashTable implements Iterator {
	final LongHashTable table;
	int bucket;
	LinkedNode node;
	LinkedNode last;

	public RuneLiteIterableNodeHashTable(LongHashTable table) {
		this.table = table;
		this.bucket = 0;
		this.node = table.buckets[0].next;
	}

	public boolean hasNext() {
		while (this.node == this.table.buckets[this.bucket]) {
			if (++this.bucket >= this.table.bucketCount) {
				this.bucket = this.table.bucketCount - 1;
				return false;
			}
			this.node = this.table.buckets[this.bucket].next;
		}
		return true;
	}

	public Object next() {
		if (!this.hasNext()) {
			throw new NoSuchElementException();
		}
		this.last = this.node;
		this.node = this.node.next;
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
