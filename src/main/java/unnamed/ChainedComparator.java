/*
 * Forwards comparisons of two NameEntry values to an optional delegate Comparator, returning 0
 * when none is set. The chain methods attach further comparators: the first becomes the delegate,
 * and later ones are handed down through addComparator into the delegate when that delegate is
 * itself a ChainedComparator, forming a singly linked chain. A delegate that is a plain Comparator
 * ends the chain, and later additions are then dropped.
 */
package unnamed;

import java.util.Comparator;

import net.runelite.rs.api.RSAbstractUserComparator;

public abstract class ChainedComparator implements Comparator, RSAbstractUserComparator {

	/**
	 * Next comparator in the chain; while it is null every pair of entries compares as 0.
	 */
	Comparator delegate;
	static int counter;

	/**
	 * chainBefore and chainLast share this body, so despite their names each of the three appends
	 * next at the far end of the chain.
	 */
	final void chainAfter(Comparator next) {
		if (null == delegate)	{ delegate = next; }
		else if (delegate instanceof ChainedComparator)	{ ((ChainedComparator) delegate).addComparator(next, -526575216); }	}

	final void chainBefore(Comparator next) {
		if (null == delegate)	{ delegate = next; }
		else if (delegate instanceof ChainedComparator)	{ ((ChainedComparator) delegate).addComparator(next, -746840464); }	}

	/**
	 * Gives the same result as compareNodes, but a RuntimeException from the delegate is rethrown
	 * through Rectangle.wrapException with a tag string.
	 */
	protected final int compareSafe(NameEntry first, NameEntry second, byte arg) {
		try {
			if (null == delegate)	{ return 0; }
			else	{ return delegate.compare(first, second); }	} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "nx.x(" + ')'); }	}

	@Override
	public boolean equals(Object object) {
		try {
			return super.equals(object);	} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "nx.equals(" + ')'); }	}

	public boolean identityEqualsB(Object object)	{ return super.equals(object); }

	public boolean identityEqualsA(Object object)	{ return super.equals(object); }

	protected final int compareNodes(NameEntry first, NameEntry second) {
		if (null == delegate)	{ return 0; }
		else	{ return delegate.compare(first, second); }	}

	protected ChainedComparator()	{
		/* empty */	}

	public boolean identityEqualsC(Object object)	{ return super.equals(object); }

	final void chainLast(Comparator next) {
		if (null == delegate)	{ delegate = next; }
		else if (delegate instanceof ChainedComparator)	{ ((ChainedComparator) delegate).addComparator(next, -1490517503); }	}

	/**
	 * Recurses through nested ChainedComparator delegates until one has an empty slot, then stores
	 * next there. Every call in this class passes an arg below -448946327; an arg at or above it
	 * throws when the slot is empty and returns without adding otherwise.
	 */
	final void addComparator(Comparator next, int arg) {
		try {
			if (null == delegate) {
				if (arg >= -448946327)	{ throw new IllegalStateException(); }
				delegate = next; }
			else if (delegate instanceof ChainedComparator) {
				if (arg >= -448946327) {
					return;
				}
			((ChainedComparator) delegate).addComparator(next, -1019212325); }	} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "nx.m(" + ')'); }	}

}
