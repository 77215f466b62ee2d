/*
 * Cache node that holds its value through a SoftReference, so the garbage collector may clear it
 * under memory pressure. Every soft, clearable or reclaimable query answers true. Every accessor
 * returns the current referent, which is null once cleared, so callers must handle null. The size
 * goes to CacheNode.
 */
package unnamed;

import java.lang.ref.SoftReference;

import net.runelite.rs.api.RSSoftWrapper;

public class SoftWrapper extends CacheNode implements RSSoftWrapper {
    SoftReference reference;

    @Override
    boolean isClearable() {
        return true;
    }

    @Override
    boolean isCollectable() {
        return true;
    }

    @Override
    boolean isSoftReference() {
        return true;
    }

    @Override
    Object getValue() {
        return reference.get();
    }

    @Override
    Object getObject() {
        return reference.get();
    }

    @Override
    Object getReferent() {
        return reference.get();
    }

    @Override
    boolean isSoft() {
        return true;
    }

    @Override
    boolean isSoftlyHeld() {
        return true;
    }

    @Override
    boolean isReclaimable() {
        return true;
    }

    SoftWrapper(Object value, int size) {
        super(size);
        // Only the soft reference keeps the value; without another strong reference it may vanish
        // before the first get.
        this.reference = new SoftReference(value);
    }

    @Override
    Object get() {
        return reference.get();
    }
}
