/*
 * Cache node that keeps a strong reference to its value, so the collector can't reclaim it while
 * the node is live. Every accessor returns that same object and every soft, clearable or
 * reclaimable query answers false. The size argument goes unchanged to the CacheNode superclass.
 */
package unnamed;

import net.runelite.rs.api.RSDirectWrapper;

public class DirectWrapper extends CacheNode implements RSDirectWrapper {
    Object value;

    @Override
    boolean isSoft() {
        return false;
    }

    @Override
    Object get() {
        return value;
    }

    /**
     * The value is held directly and this class never releases it; only the size reaches
     * CacheNode.
     */
    DirectWrapper(Object value, int size) {
        super(size);
        this.value = value;
    }

    @Override
    Object getValue() {
        return value;
    }

    @Override
    Object getObject() {
        return value;
    }

    @Override
    Object getReferent() {
        return value;
    }

    @Override
    boolean isSoftReference() {
        return false;
    }

    @Override
    boolean isSoftlyHeld() {
        return false;
    }

    @Override
    boolean isReclaimable() {
        return false;
    }

    @Override
    boolean isCollectable() {
        return false;
    }

    @Override
    boolean isClearable() {
        return false;
    }
}
