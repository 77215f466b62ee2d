/*
 * Wraps one int, stored as the constructor argument times a fixed constant, with a shared DEFAULT
 * instance built from 3.
 */
package unnamed;

import net.runelite.rs.api.RSDefaultsGroup;

public class DefaultsGroup implements RSDefaultsGroup {

	final int value;
	static final DefaultsGroup DEFAULT;
	static final int MASK_BITS = 4;

	/**
	 * Masking with 16383 keeps only the low 14 bits, so any wordId, negatives included, maps to an
	 * index from 0 to 16383.
	 */
	public static int lookupWord(int wordId, byte arg) {
		try {
			return SceneRenderer.words[wordId & 16383];
		} catch (RuntimeException runtimeexception)	{ throw Rectangle.wrapException(runtimeexception, "nv.n(" + ')'); }	}

	DefaultsGroup(int i) {
		value = -1483634391 * i;	}

static {
		DEFAULT = new DefaultsGroup(3);	}

}
