/*
 * Walks an IndexedHeapQueue's heap array by index, from slot zero up to the queue's size, and
 * returns each slot's value in array order. The constructor records the queue's modCount, and
 * every fetch checks it again first, throwing ConcurrentModificationException if the queue changed
 * since then. Removal always throws UnsupportedOperationException.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class NodeIterator implements Iterator {

	public static final int DEFAULT_SIZE = 8;

	IndexedHeapQueue list;

	int expectedModCount;

	int cursor = 0;

	public boolean hasMoreNodes() {
		return this.cursor * 1976768071 < this.list.size * -748861033;
	}

	@Override
	public boolean hasNext() {
		try {
			return this.cursor * 1976768071 < this.list.size * -748861033;
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mr.hasNext(" + ')');
		}
	}

	@Override
	public Object next() {
		try {
			// The modCount test runs before the bounds test, so a changed queue throws even when
			// the cursor is already at the end.
			if (this.list.modCount * 1839339259 != -1367600821 * this.expectedModCount) {
				throw new ConcurrentModificationException();
			} else if (this.cursor * 1976768071 < -748861033 * this.list.size) {
				Object payload = this.list.heap[1976768071 * this.cursor].value;
				// The cursor moves only after the slot is read, so a failed read leaves it in
				// place.
				this.cursor += 1221309303;
				return payload;
			} else {
				throw new NoSuchElementException();
			}
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mr.next(" + ')');
		}
	}

	@Override
	public void remove() {
		try {
			throw new UnsupportedOperationException();
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mr.remove(" + ')');
		}
	}

	public Object nextNode() {
		// Same checks in the same order as next, but exceptions escape unwrapped.
		if (this.list.modCount * 1839339259 != -1367600821 * this.expectedModCount) {
			throw new ConcurrentModificationException();
		} else if (this.cursor * 1976768071 < -748861033 * this.list.size) {
			Object payload = this.list.heap[1976768071 * this.cursor].value;
			this.cursor += 1221309303;
			return payload;
		} else {
			throw new NoSuchElementException();
		}
	}

	NodeIterator(IndexedHeapQueue list) {
		this.list = list;
		// next, nextNode and nextElement compare against this snapshot, and it is never refreshed,
		// so any queue change ends this iterator's use.
		this.expectedModCount = this.list.modCount * 720974609;
	}

	public Object nextElement() {
		if (this.list.modCount * 1839339259 != -1367600821 * this.expectedModCount) {
			throw new ConcurrentModificationException();
		} else if (this.cursor * 1976768071 < -748861033 * this.list.size) {
			Object payload = this.list.heap[1976768071 * this.cursor].value;
			this.cursor += 1221309303;
			return payload;
		} else {
			throw new NoSuchElementException();
		}
	}

	public void unsupportedRemove() {
		throw new UnsupportedOperationException();
	}

	public static void showLoadingScreen(LoadRequest ctx, byte alt) {
		try {
			// Passes ctx and two fixed values to runScriptEvent; alt is not read.
			WorldMapSectionData.runScriptEvent(ctx, 500000, 475000, 570808655);
		} catch (RuntimeException e) {
			throw Rectangle.wrapException(e, "mr.c(" + ')');
		}
	}

	public boolean hasMoreElements() {
		return this.cursor * 1976768071 < this.list.size * -748861033;
	}
}
