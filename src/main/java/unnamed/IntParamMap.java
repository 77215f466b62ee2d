/*
 * Keeps integer parameter values by key as ValueHolder objects in a lazily created map, backed by
 * a Decodable loader. The write methods putItem, addItem and setAt upsert: they create the map on
 * first use, add a holder for a new key, or overwrite the value of an existing holder. The readers
 * countOf, sizeOf and lengthOf return a held value when present and otherwise call
 * loader.findEntry, each passing its own byte argument. The iterator methods expose the holders.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// Values stored here take precedence over the loader's values
public class IntParamMap implements IndexedList {
    /**
     * Stays null until the first write, which is why each reader and iterator tests it first.
     */
    Map entries;
    final Decodable loader;

    @Override
    public void putItem(int key, Object item) {
        if (null == entries) {
            entries = new HashMap();
            entries.put(key, new ValueHolder(key, item));
        } else {
            ValueHolder existing = (ValueHolder) entries.get(key);
            if (existing == null) {
                entries.put(key, new ValueHolder(key, item));
            } else {
                // The holder is updated in place, so a holder already obtained through an iterator
                // sees the new value.
                existing.value = item;
            }
        }
    }

    @Override
    public void addItem(int key, Object item) {
        if (null == entries) {
            entries = new HashMap();
            entries.put(key, new ValueHolder(key, item));
        } else {
            ValueHolder existing = (ValueHolder) entries.get(key);
            if (existing == null) {
                entries.put(key, new ValueHolder(key, item));
            } else {
                existing.value = item;
            }
        }
    }

    @Override
    public int countOf(int key, byte guard) {
        try {
            if (entries != null) {
                // With a guard of 1 or less this throws once the map exists, even for absent keys;
                // before any write it goes straight to the loader.
                if (guard <= 1) {
                    throw new IllegalStateException();
                }

                ValueHolder entry = (ValueHolder) entries.get(key);
                if (entry != null) {
                    if (guard <= 1) {
                        throw new IllegalStateException();
                    }

                    // The held value is cast to Integer and unboxed. A non-Integer item throws
                    // ClassCastException and a null item throws NullPointerException; both are
                    // rethrown wrapped.
                    return (Integer) entry.value;
                }
            }

            return (Integer) loader.findEntry(key, (byte) 119);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "pd.c(" + ')');
        }
    }

    @Override
    public void setAt(int key, Object value, int guard) {
        try {
            if (null == entries) {
                entries = new HashMap();
                entries.put(key, new ValueHolder(key, value));
            } else {
                ValueHolder existing = (ValueHolder) entries.get(key);
                if (existing == null) {
                    // This guard only affects a new key added to an existing map: with -1909585313
                    // or less it is dropped silently. Existing keys and the very first write still
                    // store the value.
                    if (guard <= -1909585313) {
                        return;
                    }
                    entries.put(key, new ValueHolder(key, value));
                } else {
                    existing.value = value;
                }
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "pd.p(" + ')');
        }
    }

    @Override
    public Iterator iterator() {
        try {
            if (null == entries) {
                // Before any write the iterator is empty; afterwards it walks the holders in
                // HashMap order, which is unspecified.
                return Collections.emptyList().iterator();
            } else {
                return entries.values().iterator();
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "pd.iterator(" + ')');
        }
    }

    @Override
    public int sizeOf(int key) {
        if (entries != null) {
            ValueHolder entry = (ValueHolder) entries.get(key);
            if (entry != null) {
                return (Integer) entry.value;
            }
        }

        // Same lookup as countOf without the guard or wrapping; a null from either source throws
        // NullPointerException on unboxing.
        return (Integer) loader.findEntry(key, (byte) 107);
    }

    public Iterator iterateValues() {
        if (null == entries) {
            return Collections.emptyList().iterator();
        } else {
            return entries.values().iterator();
        }
    }

    public Iterator iterateAllValues() {
        if (null == entries) {
            return Collections.emptyList().iterator();
        } else {
            return entries.values().iterator();
        }
    }

    @Override
    public int lengthOf(int key) {
        if (entries != null) {
            ValueHolder entry = (ValueHolder) entries.get(key);
            if (entry != null) {
                return (Integer) entry.value;
            }
        }

        return (Integer) loader.findEntry(key, (byte) 104);
    }

    public Iterator iterateEntries() {
        if (null == entries) {
            return Collections.emptyList().iterator();
        } else {
            return entries.values().iterator();
        }
    }

    /**
     * The loader answers every key that has no stored holder.
     */
    public IntParamMap(Decodable param) {
        this.loader = param;
    }
}
