/*
 * Holds a slot index and a long value that it reads from a ByteBuffer2 and then writes into a
 * Canvas2 through setLongValue. Each of the four read overrides takes an int and then a long. Each
 * of the five frame overrides passes that same pair to the canvas, so an entry that is applied
 * before it is read writes its default fields. Two static helpers stand apart from this: one
 * builds a MusicPatch from an archive file, and one reports whether the shared pending-check queue
 * has a head.
 */
package unnamed;

public class LongValueEntry extends VmOperations {
    int slotIndex;
    static AssetSource archiveCache;
    final Container owner;
    static final int MAX_TIMEOUT = 9;
    long timestamp;

    LongValueEntry(Container container) {
        this.owner = container;
    }

    @Override
    void pushFrame(Canvas2 resource) {
        // Both fields are multiplied by fixed constants at every use, and the same constants
        // appear in all five frame hooks, so a change to one constant must be copied to every
        // hook.
        resource.setLongValue(-876261227 * this.slotIndex, 830089251142411387L * this.timestamp);
    }

    static MusicPatch loadArchiveFile(Archive archive, int groupId, int check) {
        try {
            // A missing file returns null. If check is at or below the guard value, it throws
            // IllegalStateException instead. Any runtime failure, including one from the
            // MusicPatch constructor, is rethrown wrapped with a tag.
            byte[] data = archive.getFile(groupId, 2116552286);
            if (null == data) {
                if (check <= -407710019) {
                    throw new IllegalStateException();
                }
                return null;
            }
            return new MusicPatch(data);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ev.c(" + ')');
        }
    }

    @Override
    void setFrameValue(Canvas2 resource, int index) {
        try {
            resource.setLongValue(-876261227 * this.slotIndex, 830089251142411387L * this.timestamp);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ev.p(" + ')');
        }
    }

    @Override
    void writeLength(ByteBuffer2 buffer) {
        // The int must be read before the long because the buffer is consumed in order, and
        // swapping them would misread both fields. flushPending, writeBytes and writeFooter keep
        // the same order and the same multipliers.
        this.slotIndex = buffer.readInt((byte) 124) * -1852114243;
        this.timestamp = buffer.readLong(837773472) * 3660455838700247731L;
    }

    @Override
    void flushPending(ByteBuffer2 buffer) {
        this.slotIndex = buffer.readInt((byte) 19) * -1852114243;
        this.timestamp = buffer.readLong(2044575840) * 3660455838700247731L;
    }

    @Override
    void applyFrame(Canvas2 resource) {
        resource.setLongValue(-876261227 * this.slotIndex, 830089251142411387L * this.timestamp);
    }

    @Override
    void resetFrame(Canvas2 resource) {
        resource.setLongValue(-876261227 * this.slotIndex, 830089251142411387L * this.timestamp);
    }

    /**
     * Whether a check is pending; the queue is left as it is. An empty queue returns false.
     */
    public static boolean isSessionActive(int check) {
        try {
            // peek leaves the queue unchanged, so repeated calls give the same answer until
            // something else removes the head. The cast makes a head of another type throw
            // ClassCastException, which is rewrapped below. An empty queue with check equal to
            // 483573658 throws rather than returning false.
            if (null == ((ReflectionCheckData) BufferWriter.pendingChecks.peek())) {
                if (check == 483573658) {
                    throw new IllegalStateException();
                }
                return false;
            }
            return true;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ev.c(" + ')');
        }
    }

    @Override
    void popFrame(Canvas2 resource) {
        resource.setLongValue(-876261227 * this.slotIndex, 830089251142411387L * this.timestamp);
    }

    @Override
    void writeBytes(ByteBuffer2 buffer, byte unused) {
        try {
            this.slotIndex = buffer.readInt((byte) 123) * -1852114243;
            this.timestamp = buffer.readLong(917154285) * 3660455838700247731L;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ev.c(" + ')');
        }
    }

    @Override
    void writeFooter(ByteBuffer2 buffer) {
        this.slotIndex = buffer.readInt((byte) 55) * -1852114243;
        this.timestamp = buffer.readLong(1472866226) * 3660455838700247731L;
    }
}
