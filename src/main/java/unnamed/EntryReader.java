/*
 * Maps numeric ids to cache entries and either returns an entry's stored value or decodes a value
 * from a buffer. Subclasses supply lookupEntry and the typed getters. The methods here only
 * combine them. readEntry reads a two-byte id, finds the entry, and picks the decoder from the
 * entry descriptor's valueClass. charToIndex is a separate static helper that turns a character
 * into a sort index. The capacity, length and size accessors all return the same inherited count,
 * multiplied back from its scaled form.
 */
package unnamed;

public abstract class EntryReader extends AbstractObjectIterable implements Decodable {
    /**
     * The int argument is unused. The result equals getLength and getSize.
     */
    public int getCapacity(int i) {
        try {
            return this.count * -725677979;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "op.p(" + ')');
        }
    }

    protected abstract CacheEntry2 getTypedEntry(int id);

    @Override
    public Object findEntry(int i, byte b) {
        // Returns null both when no entry exists for the id and when the entry holds no value.
        // When an entry exists, b must be above 63, or IllegalStateException is thrown before the
        // value is checked.
        try {
            CacheEntry2 entry = this.lookupEntry(i, (byte) -51);
            if (entry != null) {
                if (b <= 63) {
                    throw new IllegalStateException();
                }
                if (entry.hasValue(-1329321866)) {
                    return entry.getValue(-1161408575);
                }
                if (b <= 63) {
                    throw new IllegalStateException();
                }
            }
            return null;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "op.f(" + ')');
        }
    }

    protected abstract CacheEntry2 lookupEntry(int id, byte b);

    /**
     * Reads an id, then reads the value in the form the entry's valueClass requires: Integer, Long,
     * String, or a SegmentListener type that decodes itself. Any other type throws
     * IllegalStateException. b must be below 105.
     */
    public ValueHolder readEntry(ByteBuffer2 buffer, byte b) {
        try {
            int id = buffer.readUnsignedShort((byte) 2);
            // The entry's descriptor is read straight away, so the id read from the buffer must
            // map to an existing entry.
            CacheEntry2 entry = this.lookupEntry(id, (byte) -21);
            // The holder keeps the id even on paths where no value is stored.
            ValueHolder holder = new ValueHolder(id);
            Class t = entry.descriptor.valueClass;
            if (t != Integer.class) {
                if (Long.class == t) {
                    if (b >= 105) {
                        throw new IllegalStateException();
                    }

                    holder.value = buffer.readLong(2122760833);
                } else if (t == String.class) {
                    if (b >= 105) {
                        throw new IllegalStateException();
                    }

                    holder.value = buffer.readString((byte) -87);
                } else {
                    // Only SegmentListener types can decode themselves. Any other class reaching
                    // this branch is rejected.
                    if (!SegmentListener.class.isAssignableFrom(t)) {
                        throw new IllegalStateException();
                    }

                    if (b >= 105) {
                        throw new IllegalStateException();
                    }

                    try {
                        // The listener class needs an accessible no-argument constructor. If
                        // instantiation fails, the exception is swallowed and the holder is
                        // returned with a null value.
                        SegmentListener listener = (SegmentListener) t.newInstance();
                        // The listener consumes its own bytes, so where the buffer stands
                        // afterwards depends on that type's decoding.
                        listener.onSegment(buffer, (byte) 18);
                        holder.value = listener;
                    } catch (IllegalAccessException | InstantiationException e) {
                    }
                }
            } else {
                if (b >= 105) {
                    throw new IllegalStateException();
                }

                holder.value = buffer.readInt((byte) 114);
            }

            return holder;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "op.n(" + ')');
        }
    }

    public int getLength() {
        return this.count * -725677979;
    }

    protected abstract CacheEntry2 getBoolEntry(int id);

    protected abstract CacheEntry2 getStringEntry(int id);

    protected abstract CacheEntry2 getIntEntry(int id);

    public int getSize() {
        return this.count * -725677979;
    }

    protected EntryReader(AssetSource source, Clock2 clock, int i) {
        super(source, clock, i);
    }

    @Override
    public Object getValueAt(int i) {
        // Same lookup as findEntry but without the b check. Both a missing entry and an empty
        // entry give null.
        CacheEntry2 entry = this.lookupEntry(i, (byte) -102);
        if (entry != null && entry.hasValue(743422855)) {
            return entry.getValue(245450212);
        }
        return null;
    }

    /**
     * Shifts the character code left by 4, so each character owns a block of 16 indices. Uppercase
     * and titlecase letters are lowered and placed one index after their lowercase form. For
     * example, 'a' (97) gives 1552 and 'A' gives 97*16+1 = 1553. Digits and other characters keep
     * code*16. b must be 1 whenever the character is not uppercase, or IllegalStateException is
     * thrown.
     */
    static int charToIndex(char letter, Clock2 clock, byte b) {
        try {
            int index = letter << 4;
            if (!Character.isUpperCase(letter)) {
                if (b != 1) {
                    throw new IllegalStateException();
                }

                if (Character.isTitleCase(letter)) {
                    if (b != 1) {
                        throw new IllegalStateException();
                    }

                    letter = Character.toLowerCase(letter);
                    index = (letter << 4) + 1;
                }
            } else {
                letter = Character.toLowerCase(letter);
                index = (letter << 4) + 1;
            }

            // 'ñ', including a lowered 'Ñ', is placed at 1762 in SPANISH, just after 'n'
            // (1760) and 'N' (1761). In other modes it stays at 3856, or 3857 when uppercase.
            if ('\u00f1' == letter) {
                if (b != 1) {
                    throw new IllegalStateException();
                }

                if (clock == Clock2.SPANISH) {
                    if (b != 1) {
                        throw new IllegalStateException();
                    }

                    index = 1762;
                }
            }

            return index;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "op.f(" + ')');
        }
    }
}
