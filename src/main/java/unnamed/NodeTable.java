/*
 * Keeps a bounded, ordered list of name entries in an array and indexes the same entries in two
 * hash maps, one keyed by each entry's name and one by its previous name. Entries arrive through
 * the create and add methods, which reject a name already present, append to the array and then
 * index the maps. Removal finds the entry by identity, shifts the array tail left and then
 * unindexes it. Count and capacity are stored scaled and decoded by multiplication on each read.
 * Username lookups require the username to report itself normalized and fall back from the name
 * map to the previous-name map.
 */
package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import net.runelite.api.Nameable;
import net.runelite.rs.api.RSClient;
import net.runelite.rs.api.RSUser;
import net.runelite.rs.api.RSUserList;
import net.runelite.rs.api.RSUsername;

public abstract class NodeTable implements RSUserList {
    static CachedArchive contextHolder;
    // Stored with an obfuscation multiplier; the real value is count * 359044483.
    int count = 0;
    /**
     * Live entries occupy indices 0 up to the decoded count, in insertion order unless sorted; the
     * index getters never read slots at or past the count.
     */
    NameEntry[] nodes;
    /**
     * Keyed by entry.name; unlinkNode throws IllegalStateException when an entry's name is not
     * found here.
     */
    HashMap nodesByUid;
    /**
     * Scaled like count; isFull decodes it with its own multiplier.
     */
    final int capacity;
    /**
     * Keyed by entry.prevName. putNode keeps each key pointing at a single entry by clearing the
     * previous name of any entry it displaces.
     */
    HashMap nodesByName;
    /**
     * Null means sorting falls back to the entries' natural ordering.
     */
    Comparator comparator = null;

    /**
     * Removes an entry from the array and both maps without calling the remove hook; an entry not
     * in the array is ignored. detachNodeAlt, detachFromList, removeFromArray and dropNode do the
     * same.
     */
    final void detachNode(NameEntry entry)
    {
        int index = indexOf(entry, (byte)54);
        if (index == -1) {
            return;
        }
        removeAt(index, (byte)118);
        unlinkNode(entry, 1273558535);
    }

    NodeTable(int i)
    {
        // Capacity is kept scaled, and nodes gets exactly i slots from the subclass.
        capacity = i * 1987918877;
        nodes = allocArray(i, (byte) 0);
        // Both maps start at an eighth of the capacity and grow as needed.
        nodesByUid = new HashMap(i / 8);
        nodesByName = new HashMap(i / 8);
    }

    public int size(int i)
    {
        try {
            return count * 359044483;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.ao(" + ')');
        }
    }

    public boolean isFull(int i)
    {
        try {
            // True when the decoded count equals the decoded capacity.
            return capacity * -1704237515 == count * 359044483;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.ar(" + ')');
        }
    }

    public boolean containsKey(Username username, int i)
    {
        try {
            // With i equal to -444972380 this answers like hasKey; any other value throws in the
            // first two branches.
            if (!username.hasNormalizedChecked(-811671849)) {
                if (i == -444972380) {
                    return false;
                } else {
                    throw new IllegalStateException();
                }
            } else if (nodesByUid.containsKey(username)) {
                if (i != -444972380) {
                    throw new IllegalStateException();
                } else {
                    return true;
                }
            } else {
                return nodesByName.containsKey(username);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.aq(" + ')');
        }
    }

    final void unlinkNode(NameEntry entry, int i)
    {
        try {
            // Throws IllegalStateException for an entry whose name is not indexed, whatever i is.
            // Otherwise it also drops the entry's previous-name key, if it has one.
            if (nodesByUid.remove(entry.name) == null) {
                if (i != 1273558535) {
                    throw new IllegalStateException();
                }

                throw new IllegalStateException();
            } else {
                if (null != entry.prevName) {
                    if (i != 1273558535) {
                        throw new IllegalStateException();
                    }

                    // Removes the key without checking which entry it maps to; this is correct
                    // because putNode keeps that key pointing at the entry that still holds the
                    // name.
                    nodesByName.remove(entry.prevName);
                }

            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.ax(" + ')');
        }
    }

    NameEntry getNode(Username username, byte b)
    {
        try {
            // An unnormalized username finds nothing, and with b equal to 0 it throws instead.
            if (!username.hasNormalizedChecked(-958861192)) {
                if (b == 0) {
                    throw new IllegalStateException();
                }

                return null;
            } else {
                // Looks only at current names; getByName checks previous names.
                return (NameEntry) nodesByUid.get(username);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.an(" + ')');
        }
    }

    NameEntry getByName(Username username, int i)
    {
        try {
            if (!username.hasNormalizedChecked(-1914224023)) {
                return null;
            } else {
                return (NameEntry) nodesByName.get(username);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.aa(" + ')');
        }
    }

    final void relinkNode(NameEntry entry, Username username, Username previousName, int i)
    {
        try {
            // Unindex, rename and reindex must run in this order, because the old names are needed
            // to remove the old keys before setNamesAndNotify replaces them. relinkNodeA and
            // relinkNodeB do the same.
            unlinkNode(entry, 1273558535);
            entry.setNamesAndNotify(username, previousName, -1422962530);
            putNode(entry, 311140084);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.af(" + ')');
        }
    }

    final void removeNode(NameEntry entry, int i)
    {
        // The remove hook runs first, so it is called even when the entry turns out not to be in
        // the array.
        remove(entry);

        try {
            int index = indexOf(entry, (byte) -17);
            // Only an entry found in the array is unindexed, so the maps stay untouched for
            // unknown entries.
            if (index == -1) {
                return;
            }

            removeAt(index, (byte) 81);
            unlinkNode(entry, 1273558535);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.am(" + ')');
        }
    }

    NameEntry addNewNode(Username username, int i)
    {
        try {
            // Adds an entry with no previous name, through the full createNode path.
            return createNode(username, null, (byte) -33);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.ap(" + ')');
        }
    }

    public boolean hasKey(Username username)
    {
        // Checks both maps, so a username matching only an entry's previous name also counts.
        // hasEntry, hasId, hasNode and hasUid repeat this.
        if (!username.hasNormalizedChecked(-1319118396)) {
            return false;
        } else if (nodesByUid.containsKey(username)) {
            return true;
        } else {
            return nodesByName.containsKey(username);
        }
    }

    public final NameEntry getAt(int i, int check)
    {
        try {
            // With check equal to 1122902615, any non-negative index throws; otherwise indices
            // outside the live range raise ArrayIndexOutOfBoundsException.
            if (i >= 0) {
                if (check == 1122902615) {
                    throw new IllegalStateException();
                }

                if (i < count * 359044483) {
                    return nodes[i];
                }

                if (check == 1122902615) {
                    throw new IllegalStateException();
                }
            }

            throw new ArrayIndexOutOfBoundsException(i);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.az(" + ')');
        }
    }

    /**
     * Of the abstract factories, only allocNode and allocArray are called in this class.
     */
    abstract NameEntry newNode();

    abstract NameEntry[] createArray(int size);

    public int getSize()
    {
        return count * 359044483;
    }

    NameEntry getByNameKey(Username username)
    {
        if (!username.hasNormalizedChecked(-1026054228)) {
            return null;
        } else {
            return (NameEntry) nodesByName.get(username);
        }
    }

    final void append2(NameEntry entry, short s)
    {
        try {
            // Grows count first, then stores into the new last slot, so with a decoded count of 3
            // the entry lands at index 3. No capacity check is made: on a full array the store
            // throws, wrapped, after count has already grown.
            nodes[(count += 777330987) * 359044483 - 1] = entry;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.av(" + ')');
        }
    }

    final void putNode(NameEntry entry, int i)
    {
        try {
            // Indexes by name unconditionally, replacing any earlier mapping for the same name.
            nodesByUid.put(entry.name, entry);
            if (null == entry.prevName) {
                return;
            }

            // Each caller in this class passes a value above this threshold, so previous names are
            // always indexed.
            if (i > -598864823) {
                NameEntry existing = (NameEntry) nodesByName.put(entry.prevName, entry);
                // If another entry already held this previous name, it loses it and is told
                // through onPrevNameChanged, leaving one holder per key.
                if (existing != null && entry != existing) {
                    if (i > -598864823) {
                        existing.prevName = null;
                        existing.onPrevNameChanged(-1);
                    } else {
                        throw new IllegalStateException();
                    }
                }
            } else {
                return;
            }

        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.ae(" + ')');
        }
    }

    final void removeAt(int i, byte b)
    {
        try {
            // Shrinks count, then slides the entries after i down one slot; removing the last
            // entry copies nothing. For example, with a decoded count of 5 and i of 1, count
            // becomes 4 and entries 2..4 move to 1..3.
            count -= 777330987;
            if (i < count * 359044483) {
                // With b zero or negative, removing any entry but the last throws.
                if (b <= 0) {
                    throw new IllegalStateException();
                }

                System.arraycopy(nodes, 1 + i, nodes, i, 359044483 * count - i);
            }

        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.ay(" + ')');
        }
    }

    abstract NameEntry allocNode(byte b);

    abstract NameEntry[] allocArray(int size, byte b);

    public final void clearComparator(int i)
    {
        try {
            // Without a comparator, later sorts use natural ordering.
            comparator = null;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.ag(" + ')');
        }
    }

    public final void setComparator(Comparator t, int i)
    {
        try {
            // The first comparator is stored. A later one is appended only when the current
            // comparator is a ChainedComparator, and is otherwise ignored. With i equal to
            // -1114420833 the first case throws and the chained case returns without appending.
            if (this.comparator == null) {
                if (i == -1114420833) {
                    throw new IllegalStateException();
                }

                this.comparator = t;
            } else if (this.comparator instanceof ChainedComparator) {
                if (i == -1114420833) {
                    return;
                }

                ((ChainedComparator) this.comparator).addComparator(t, -522037484);
            }

        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.aw(" + ')');
        }
    }

    public NameEntry findNode(Username username, int i)
    {
        try {
            // The name map is checked first and the previous-name map second, so an entry with
            // name B and previous name A is found under either B or A. With i at or below
            // -1543978927 a hit by name throws.
            NameEntry entry = getNode(username, (byte) -35);
            if (null != entry) {
                if (i <= -1543978927) {
                    throw new IllegalStateException();
                }

                return entry;
            } else {
                return (entry = getByName(username, 1016549514));
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.ai(" + ')');
        }
    }

    abstract NameEntry newEntry();

    public void clear(int i)
    {
        try {
            // Empties the array slots and both maps but keeps the comparator; reset does the same
            // without the wrapper.
            count = 0;
            Arrays.fill(nodes, null);
            nodesByUid.clear();
            nodesByName.clear();
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.ac(" + ')');
        }
    }

    final void detachNodeAlt(NameEntry entry)
    {
        int index = indexOf(entry, (byte) 90);
        if (index == -1) {
            return;
        }

        removeAt(index, (byte) 11);
        unlinkNode(entry, 1273558535);
    }

    public void reset()
    {
        count = 0;
        Arrays.fill(nodes, null);
        nodesByUid.clear();
        nodesByName.clear();
    }

    public final void sortBy(int i)
    {
        try {
            if (comparator == null) {
                // Only the live slots are sorted, so index order changes while the maps, which
                // hold references, stay valid. Without a comparator the entries must be mutually
                // Comparable or Arrays.sort throws ClassCastException. With i at or above
                // 1165332781 that case throws IllegalStateException first. sortAll, sortNodes,
                // sortArray and sortWithComparator do the same without the guard.
                if (i >= 1165332781) {
                    throw new IllegalStateException();
                }

                Arrays.sort(nodes, 0, 359044483 * count);
            } else {
                Arrays.sort(nodes, 0, count * 359044483, comparator);
            }

        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.ad(" + ')');
        }
    }

    NameEntry putNew(Username username, Username previousName)
    {
        // Same as createNode minus the add hook; insertNew and addNew repeat it. A name already
        // indexed throws IllegalStateException before anything is allocated.
        if (getNode(username, (byte) -33) != null) {
            throw new IllegalStateException();
        } else {
            NameEntry entry = allocNode((byte) 41);
            // Names must be set before indexing because putNode reads entry.name and
            // entry.prevName.
            entry.setNamesAndNotify(username, previousName, -1422962530);
            append2(entry, (short) 17664);
            putNode(entry, 710941578);
            return entry;
        }
    }

    public int elementCount()
    {
        return count * 359044483;
    }

    public int usedSlots()
    {
        return count * 359044483;
    }

    public boolean isFullRaw()
    {
        // Same test as isFull without the wrapper; isAtCapacity repeats it.
        return capacity * -1704237515 == count * 359044483;
    }

    public boolean isAtCapacity()
    {
        return capacity * -1704237515 == count * 359044483;
    }

    NameEntry insertNew(Username username, Username previousName)
    {
        if (getNode(username, (byte) -8) != null) {
            throw new IllegalStateException();
        } else {
            NameEntry entry = allocNode((byte) -42);
            entry.setNamesAndNotify(username, previousName, -1422962530);
            append2(entry, (short) 4119);
            putNode(entry, 1668064889);
            return entry;
        }
    }

    public boolean hasEntry(Username username)
    {
        if (!username.hasNormalizedChecked(-1070655605)) {
            return false;
        } else if (nodesByUid.containsKey(username)) {
            return true;
        } else {
            return nodesByName.containsKey(username);
        }
    }

    public final void sortAll()
    {
        if (comparator == null) {
            Arrays.sort(nodes, 0, 359044483 * count);
        } else {
            Arrays.sort(nodes, 0, count * 359044483, comparator);
        }

    }

    public boolean hasId(Username username)
    {
        if (!username.hasNormalizedChecked(-2112218712)) {
            return false;
        } else if (nodesByUid.containsKey(username)) {
            return true;
        } else {
            return nodesByName.containsKey(username);
        }
    }

    public final boolean deleteByKey(Username username)
    {
        // Looks up by current name only, so a previous name alone deletes nothing; removal goes
        // through removeNode and its remove hook. deleteKey and deleteEntry repeat this.
        NameEntry entry = getNode(username, (byte) 31);
        if (null == entry) {
            return false;
        } else {
            this.removeNode(entry, 783656570);
            return true;
        }
    }

    public NameEntry findNodeByAnyKey(Username username)
    {
        NameEntry entry = getNode(username, (byte) -7);
        if (null != entry) {
            return entry;
        } else {
            return (entry = getByName(username, -197868859));
        }
    }

    final int indexOf(NameEntry entry, byte b)
    {
        try {
            // Scans the live slots linearly, comparing by identity rather than equals, and returns
            // -1 when the entry is absent. A b of 1 throws on any non-empty list.
            for (int i = 0; i < 359044483 * count; ++i) {
                if (b == 1) {
                    throw new IllegalStateException();
                }

                if (entry == nodes[i]) {
                    if (b == 1) {
                        throw new IllegalStateException();
                    }

                    return i;
                }
            }

            return -1;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.aj(" + ')');
        }
    }

    final void detachFromList(NameEntry entry)
    {
        int index = indexOf(entry, (byte) 58);
        if (index == -1) {
            return;
        }

        removeAt(index, (byte) 50);
        unlinkNode(entry, 1273558535);
    }

    public final boolean deleteKey(Username username)
    {
        NameEntry entry = getNode(username, (byte) -7);
        if (null == entry) {
            return false;
        } else {
            this.removeNode(entry, 1758567895);
            return true;
        }
    }

    public boolean hasNode(Username username)
    {
        if (!username.hasNormalizedChecked(-1746349134)) {
            return false;
        } else if (nodesByUid.containsKey(username)) {
            return true;
        } else {
            return nodesByName.containsKey(username);
        }
    }

    abstract NameEntry[] allocSlots(int size);

    final void removeFromArray(NameEntry entry)
    {
        int index = indexOf(entry, (byte) -94);
        if (index == -1) {
            return;
        }

        removeAt(index, (byte) 36);
        unlinkNode(entry, 1273558535);
    }

    public final void sortNodes()
    {
        if (comparator == null) {
            Arrays.sort(nodes, 0, 359044483 * count);
        } else {
            Arrays.sort(nodes, 0, count * 359044483, comparator);
        }

    }

    public final boolean deleteKeyIfPresent(Username username, int i)
    {
        try {
            NameEntry entry = getNode(username, (byte) -34);
            if (null == entry) {
                // With i at or below 1252355057, a missing entry throws instead of returning
                // false.
                if (i <= 1252355057) {
                    throw new IllegalStateException();
                }

                return false;
            } else {
                this.removeNode(entry, -229068075);
                return true;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.ak(" + ')');
        }
    }

    public int numNodes()
    {
        return count * 359044483;
    }

    final void dropNode(NameEntry entry)
    {
        int index = indexOf(entry, (byte) -69);
        if (index == -1) {
            return;
        }

        removeAt(index, (byte) 121);
        unlinkNode(entry, 1273558535);
    }

    NameEntry addNodeByKeyA(Username username)
    {
        // addNodeByKeyA, B and C each add an entry with no previous name through createNode, so
        // the add hook runs.
        return createNode(username, null, (byte) -2);
    }

    NameEntry addNodeByKeyB(Username username)
    {
        return createNode(username, null, (byte) -48);
    }

    NameEntry addNodeByKeyC(Username username)
    {
        return createNode(username, null, (byte) -90);
    }

    NameEntry addNew(Username username, Username previousName)
    {
        if (getNode(username, (byte) 10) != null) {
            throw new IllegalStateException();
        } else {
            NameEntry entry = allocNode((byte) 5);
            entry.setNamesAndNotify(username, previousName, -1422962530);
            append2(entry, (short) 31600);
            putNode(entry, -157934322);
            return entry;
        }
    }

    public boolean hasUid(Username username)
    {
        if (!username.hasNormalizedChecked(-1530620713)) {
            return false;
        } else if (nodesByUid.containsKey(username)) {
            return true;
        } else {
            return nodesByName.containsKey(username);
        }
    }

    public final void sortArray()
    {
        if (comparator == null) {
            Arrays.sort(nodes, 0, 359044483 * count);
        } else {
            Arrays.sort(nodes, 0, count * 359044483, comparator);
        }

    }

    public final NameEntry getAtChecked(int i)
    {
        if (i >= 0 && i < count * 359044483) {
            return nodes[i];
        } else {
            throw new ArrayIndexOutOfBoundsException(i);
        }
    }

    public final NameEntry getAtIndex(int i)
    {
        if (i >= 0 && i < count * 359044483) {
            return nodes[i];
        } else {
            throw new ArrayIndexOutOfBoundsException(i);
        }
    }

    public final NameEntry getAtBounded(int i)
    {
        if (i >= 0 && i < count * 359044483) {
            return nodes[i];
        } else {
            throw new ArrayIndexOutOfBoundsException(i);
        }
    }

    final int indexOfNode(NameEntry entry)
    {
        // Same identity scan as indexOf, without the guard.
        for (int i = 0; i < 359044483 * count; ++i) {
            if (entry == nodes[i]) {
                return i;
            }
        }

        return -1;
    }

    public final void sortWithComparator()
    {
        if (comparator == null) {
            Arrays.sort(nodes, 0, 359044483 * count);
        } else {
            Arrays.sort(nodes, 0, count * 359044483, comparator);
        }

    }

    public NameEntry getNodeOrName(Username username)
    {
        NameEntry entry = getNode(username, (byte) 102);
        if (null != entry) {
            return entry;
        } else {
            return (entry = getByName(username, 1327874244));
        }
    }

    public final boolean deleteEntry(Username username)
    {
        NameEntry entry = getNode(username, (byte) 20);
        if (null == entry) {
            return false;
        } else {
            this.removeNode(entry, -393525729);
            return true;
        }
    }

    final void relinkNodeA(NameEntry entry, Username username, Username previousName)
    {
        unlinkNode(entry, 1273558535);
        entry.setNamesAndNotify(username, previousName, -1422962530);
        putNode(entry, 675686579);
    }

    final void relinkNodeB(NameEntry entry, Username username, Username previousName)
    {
        unlinkNode(entry, 1273558535);
        entry.setNamesAndNotify(username, previousName, -1422962530);
        putNode(entry, 1345237003);
    }

    NameEntry createNode(Username username, Username previousName, byte b)
    {
        try {
            // Duplicate names are rejected before allocation, so a rejected call leaves the table
            // unchanged.
            if (getNode(username, (byte) 50) != null) {
                throw new IllegalStateException();
            } else {
                NameEntry entry = allocNode((byte) -25);
                entry.setNamesAndNotify(username, previousName, -1422962530);
                append2(entry, (short) 8882);
                putNode(entry, 415881819);
                // The add hook runs last, once the entry is in both the array and the maps.
                add(username, previousName);
                return entry;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "nq.ab(" + ')');
        }
    }

    final void unlinkFromMaps(NameEntry entry)
    {
        // Same as unlinkNode without the wrapper; dropFromMaps and releaseFromMaps repeat it.
        if (nodesByUid.remove(entry.name) == null) {
            throw new IllegalStateException();
        } else {
            if (null != entry.prevName) {
                nodesByName.remove(entry.prevName);
            }

        }
    }

    final void dropFromMaps(NameEntry entry)
    {
        if (nodesByUid.remove(entry.name) == null) {
            throw new IllegalStateException();
        } else {
            if (null != entry.prevName) {
                nodesByName.remove(entry.prevName);
            }

        }
    }

    final void releaseFromMaps(NameEntry entry)
    {
        if (nodesByUid.remove(entry.name) == null) {
            throw new IllegalStateException();
        } else {
            if (null != entry.prevName) {
                nodesByName.remove(entry.prevName);
            }

        }
    }

    final void prepend(NameEntry entry)
    {
        // Appends at the end exactly like append2, growing count first.
        nodes[(count += 777330987) * 359044483 - 1] = entry;
    }

    final void putInMaps(NameEntry entry)
    {
        // Like putNode, except that a displaced holder only loses its previous name and
        // onPrevNameChanged is not called. storeInMaps, registerInMaps and indexInMaps repeat
        // this.
        nodesByUid.put(entry.name, entry);
        if (null != entry.prevName) {
            NameEntry existing = (NameEntry) nodesByName.put(entry.prevName, entry);
            if (existing != null && entry != existing) {
                existing.prevName = null;
            }
        }

    }

    final void storeInMaps(NameEntry entry)
    {
        nodesByUid.put(entry.name, entry);
        if (null != entry.prevName) {
            NameEntry existing = (NameEntry) nodesByName.put(entry.prevName, entry);
            if (existing != null && entry != existing) {
                existing.prevName = null;
            }
        }

    }

    final void registerInMaps(NameEntry entry)
    {
        nodesByUid.put(entry.name, entry);
        if (null != entry.prevName) {
            NameEntry existing = (NameEntry) nodesByName.put(entry.prevName, entry);
            if (existing != null && entry != existing) {
                existing.prevName = null;
            }
        }

    }

    final void indexInMaps(NameEntry entry)
    {
        nodesByUid.put(entry.name, entry);
        if (null != entry.prevName) {
            NameEntry existing = (NameEntry) nodesByName.put(entry.prevName, entry);
            if (existing != null && entry != existing) {
                existing.prevName = null;
            }
        }

    }

    final void shiftRemove(int i)
    {
        // Same shift as removeAt without the b guard; deleteAt, removeSlot and removeAtOffset
        // repeat it. i must be below the decoded count.
        count -= 777330987;
        if (i < count * 359044483) {
            System.arraycopy(nodes, 1 + i, nodes, i, 359044483 * count - i);
        }

    }

    final void deleteAt(int i)
    {
        count -= 777330987;
        if (i < count * 359044483) {
            System.arraycopy(nodes, 1 + i, nodes, i, 359044483 * count - i);
        }

    }

    final void removeSlot(int i)
    {
        count -= 777330987;
        if (i < count * 359044483) {
            System.arraycopy(nodes, 1 + i, nodes, i, 359044483 * count - i);
        }

    }

    final void removeAtOffset(int i)
    {
        count -= 777330987;
        if (i < count * 359044483) {
            System.arraycopy(nodes, 1 + i, nodes, i, 359044483 * count - i);
        }

    }

    public final void resetComparator()
    {
        // Returns sorting to natural ordering; clearSorter and dropComparator repeat this.
        comparator = null;
    }

    public final void clearSorter()
    {
        comparator = null;
    }

    public final void dropComparator()
    {
        comparator = null;
    }

    public final void setSorter(Comparator t) {
        // Follows setComparator's rules without the guard: store when none is set, append to a
        // chain, otherwise ignore.
        if (this.comparator == null) {
            this.comparator = t;
        } else if (this.comparator instanceof ChainedComparator) {
            ((ChainedComparator)this.comparator).addComparator(t, -1803855282);
        }

    }

    public final void applySorter(Comparator t)
    {
        if (this.comparator == null) {
            this.comparator = t;
        } else if (this.comparator instanceof ChainedComparator) {
            ((ChainedComparator)this.comparator).addComparator(t, -793686016);
        }

    }

    /**
     * This hook and rl$remove have empty bodies. add and remove forward to them, so createNode and
     * removeNode reach them.
     */
    public void rl$add(RSUsername rsUsername, RSUsername rsUsername1) {

    }

    public void rl$remove(RSUser rsUser) {

    }
    public void add(RSUsername rsUsername, RSUsername rsUsername1) {
        this.rl$add(rsUsername, rsUsername1);
    }
    public void remove(RSUser rsUser) {
        this.rl$remove(rsUser);
    }

    public Nameable[] getMembers() {
        // Returns a new array holding only the live entries, unlike getNameables, which returns
        // the backing array including slots past the count.
        return Arrays.copyOf(getNameables(), getCount());
    }

    @Override
    public Nameable findByName(String s) {
        // Builds a Username from the string using the client's current login type, then searches
        // both maps through findNode.
        return findByName(((RSClient)ReferenceList.gameClient).createName(s, ((RSClient)ReferenceList.gameClient).getLoginType()));
    }

    public Nameable[] getNameables() {
        return this.nodes;
    }

    public int getCount() {
        return size(-160883699);
    }

    public Nameable findByName(RSUsername rsUsername) {
        // Searches the current-name map first, then the previous-name map.
        return this.findNode((Username) rsUsername, 346715957);
    }
}
