/*
 * Reads one member record from a ByteBuffer2 and later writes it onto the matching
 * ClanChannelMember held in a CodecHelper. Each of the five read overrides consumes the same
 * layout, in order: a dropped unsigned byte, the member position, a signed byte, an unsigned
 * short, a dropped long, the label string and a final dropped byte. Each of the four write
 * overrides fetches codec.members at the stored position and overwrites its rsRank, world and
 * username. Two statics stand apart: one gives a string's encoded length and one sets
 * client.currentWindow.
 */
package unnamed;

public class SpriteSlotEntry extends ScriptVarEntry {
    final SyncStore owner;
    byte visibility;
    int sizeIndex;
    int entryId;
    static boolean debugEnabled;
    static PrivateChatMode recordCache;
    public static final int MAX_SLOTS = 10;
    static final int BUFFER_SIZE_LIMIT = 512;
    public static int updateCount;
    String label;

    public static int encodedLength(String s, int unused) {
        try {
            // The result is the character count plus 2, so "abc" gives 5. A null s throws
            // NullPointerException, which is rewrapped.
            return s.length() + 2;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "eu.at(" + ')');
        }
    }

    @Override
    void readBody(ByteBuffer2 buffer, int unused) {
        try {
            // The dropped bytes and the dropped long must still be read in exactly this order, or
            // every field after them shifts.
            buffer.readUnsignedByte((short) 31800);
            this.entryId = buffer.readUnsignedShort((byte) 2) * -196882939;
            this.visibility = buffer.readByte(1844703401);
            this.sizeIndex = buffer.readUnsignedShort((byte) 2) * -898544607;
            buffer.readLong(1938313326);
            this.label = buffer.readString(2137524537);
            buffer.readUnsignedByte((short) 30977);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "eu.c(" + ')');
        }
    }

    @Override
    void readTrailer(ByteBuffer2 buffer) {
        buffer.readUnsignedByte((short) 19481);
        this.entryId = buffer.readUnsignedShort((byte) 2) * -196882939;
        this.visibility = buffer.readByte(1549682938);
        this.sizeIndex = buffer.readUnsignedShort((byte) 2) * -898544607;
        buffer.readLong(984169958);
        this.label = buffer.readString(2062715693);
        buffer.readUnsignedByte((short) 7073);
    }

    @Override
    void writeBody(CodecHelper codec, byte unused) {
        try {
            // Whatever get returns is cast to ClanChannelMember, so a null entry fails with
            // NullPointerException on the rsRank assignment.
            ClanChannelMember member = (ClanChannelMember) codec.members.get(905760461 * this.entryId);
            member.rsRank = this.visibility;
            member.world = this.sizeIndex * 1231091997;
            // Each write builds a new Username from label, so repeated writes replace the member's
            // username object.
            member.username = new Username(this.label);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "eu.p(" + ')');
        }
    }

    @Override
    void readHeader(ByteBuffer2 buffer) {
        buffer.readUnsignedByte((short) 15467);
        this.entryId = buffer.readUnsignedShort((byte) 2) * -196882939;
        this.visibility = buffer.readByte(-1146209600);
        this.sizeIndex = buffer.readUnsignedShort((byte) 2) * -898544607;
        buffer.readLong(1292531065);
        this.label = buffer.readString(2109350804);
        buffer.readUnsignedByte((short) 9547);
    }

    @Override
    void readOptional(ByteBuffer2 buffer) {
        buffer.readUnsignedByte((short) 8510);
        this.entryId = buffer.readUnsignedShort((byte) 2) * -196882939;
        this.visibility = buffer.readByte(-1135450662);
        this.sizeIndex = buffer.readUnsignedShort((byte) 2) * -898544607;
        buffer.readLong(1521054082);
        this.label = buffer.readString(2087646273);
        buffer.readUnsignedByte((short) 27100);
    }

    @Override
    void readFlags(ByteBuffer2 buffer) {
        buffer.readUnsignedByte((short) 29379);
        this.entryId = buffer.readUnsignedShort((byte) 2) * -196882939;
        this.visibility = buffer.readByte(940301463);
        this.sizeIndex = buffer.readUnsignedShort((byte) 2) * -898544607;
        buffer.readLong(699208818);
        this.label = buffer.readString(2058106578);
        buffer.readUnsignedByte((short) 21327);
    }

    @Override
    void writeTrailer(CodecHelper codec) {
        ClanChannelMember member = (ClanChannelMember) codec.members.get(905760461 * this.entryId);
        member.rsRank = this.visibility;
        member.world = this.sizeIndex * 1231091997;
        member.username = new Username(this.label);
    }

    @Override
    void writeOptional(CodecHelper codec) {
        ClanChannelMember member = (ClanChannelMember) codec.members.get(905760461 * this.entryId);
        member.rsRank = this.visibility;
        member.world = this.sizeIndex * 1231091997;
        member.username = new Username(this.label);
    }

    @Override
    void writeHeader(CodecHelper codec) {
        ClanChannelMember member = (ClanChannelMember) codec.members.get(905760461 * this.entryId);
        member.rsRank = this.visibility;
        member.world = this.sizeIndex * 1231091997;
        member.username = new Username(this.label);
    }

    SpriteSlotEntry(SyncStore syncStore) {
        // entryId is seeded with a nonzero constant, so a write before any read looks up the
        // position that seed yields rather than 0.
        this.entryId = 196882939;
        this.owner = syncStore;
    }

    @Override
    void writeFlags(CodecHelper codec) {
        ClanChannelMember member = (ClanChannelMember) codec.members.get(905760461 * this.entryId);
        member.rsRank = this.visibility;
        member.world = this.sizeIndex * 1231091997;
        member.username = new Username(this.label);
    }

    static void setCurrentWindow(int window, int check) {
        try {
            // When the window is already current, nothing is stored, and with check at or below
            // 1939652687 that case throws instead. A new window is stored after a fixed
            // multiplication, and the comparison above uses another.
            if (-796037507 * client.currentWindow == window) {
                if (check <= 1939652687) {
                    throw new IllegalStateException();
                }
                return;
            }

            client.currentWindow = 1488059093 * window;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "eu.mv(" + ')');
        }
    }
}
