/*
 * Holds a label, a short value and a signed flag byte that are read from a buffer and written out
 * as a ClanChannelMember. Every read method parses the same layout: a marker byte, an offset shift
 * and dropped long unless the marker is 255, then the string, the unsigned short, the byte and one
 * more long that is read and dropped. Every write method builds a fresh member with username from
 * label, world from value times -1340944371 and rsRank from flag, and passes it to
 * CodecHelper.addMember. The read and write hooks can be called in any order, but a write before
 * any read builds the username from a null label.
 */
package unnamed;

public class NamedSettingEntry extends ScriptVarEntry {

    /**
     * Null until one of the read methods runs.
     */
    String label = null;
    static final int TYPE_ID = 11;
    /**
     * Signed byte, copied into rsRank unchanged.
     */
    byte flag;
    /**
     * Owner passed to the constructor; no method in this class reads it.
     */
    final SyncStore store;
    /**
     * Kept as the read unsigned short times 602386289; writers multiply it by -1340944371 to get
     * world.
     */
    int value;

    @Override
    void readTrailer(ByteBuffer2 buffer) {
        // A leading byte of 255 means the fields follow at once. Any other byte moves the offset
        // and reads a long before the label is read.
        if (buffer.readUnsignedByte((short) 19561) != 255) {
            buffer.offset -= -1114420833;
            buffer.readLong(1212670877);
        }
        // The order must stay label, value, flag, then one trailing long. Reordering these
        // reads shifts every later field in the buffer.
        this.label = buffer.readString((byte) 115);
        this.value = buffer.readUnsignedShort((byte) 2) * 602386289;
        this.flag = buffer.readByte(-687903231);
        buffer.readLong(1656818020);
    }

    @Override
    void readBody(ByteBuffer2 buffer, int check) {
        try {
            if (buffer.readUnsignedByte((short) 22149) != 255) {
                if (check != -64301329) {
                    throw new IllegalStateException();
                }

                buffer.offset -= -1114420833;
                buffer.readLong(1125975571);
            }

            this.label = buffer.readString((byte) 25);
            this.value = buffer.readUnsignedShort((byte) 2) * 602386289;
            this.flag = buffer.readByte(-614096252);
            buffer.readLong(1406397742);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ey.c(" + ')');
        }
    }

    /**
     * A new member is built on each call, so the codec never receives an object shared with
     * another write.
     */
    @Override
    void writeHeader(CodecHelper codec) {
        ClanChannelMember header = new ClanChannelMember();
        header.username = new Username(this.label);
        header.world = this.value * -1340944371;
        header.rsRank = this.flag;
        codec.addMember(header, -2017558860);
    }

    /**
     * Same member as writeHeader; only the check passed to addMember differs.
     */
    @Override
    void writeTrailer(CodecHelper codec) {
        ClanChannelMember trailer = new ClanChannelMember();
        trailer.username = new Username(this.label);
        trailer.world = this.value * -1340944371;
        trailer.rsRank = this.flag;
        codec.addMember(trailer, -2007019997);
    }

    @Override
    void writeBody(CodecHelper codec, byte check) {
        try {
            ClanChannelMember body = new ClanChannelMember();
            body.username = new Username(this.label);
            body.world = this.value * -1340944371;
            body.rsRank = this.flag;
            codec.addMember(body, -1932886672);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ey.p(" + ')');
        }
    }

    /**
     * Same layout and read order as readTrailer.
     */
    @Override
    void readOptional(ByteBuffer2 buffer) {
        if (buffer.readUnsignedByte((short) 21886) != 255) {
            buffer.offset -= -1114420833;
            buffer.readLong(956734927);
        }
        this.label = buffer.readString((byte) 47);
        this.value = buffer.readUnsignedShort((byte) 2) * 602386289;
        this.flag = buffer.readByte(2014477400);
        buffer.readLong(1585385088);
    }

    /**
     * Same layout and read order as readTrailer.
     */
    @Override
    void readFlags(ByteBuffer2 buffer) {
        if (buffer.readUnsignedByte((short) 10988) != 255) {
            buffer.offset -= -1114420833;
            buffer.readLong(1699857729);
        }
        this.label = buffer.readString((byte) 95);
        this.value = buffer.readUnsignedShort((byte) 2) * 602386289;
        this.flag = buffer.readByte(809853696);
        buffer.readLong(1478506975);
    }

    /**
     * Same layout and read order as readTrailer.
     */
    @Override
    void readHeader(ByteBuffer2 buffer) {
        if (buffer.readUnsignedByte((short) 17029) != 255) {
            buffer.offset -= -1114420833;
            buffer.readLong(859832360);
        }
        this.label = buffer.readString((byte) 40);
        this.value = buffer.readUnsignedShort((byte) 2) * 602386289;
        this.flag = buffer.readByte(-855373918);
        buffer.readLong(2013522593);
    }

    /**
     * Same member as writeHeader; only the check passed to addMember differs.
     */
    @Override
    void writeOptional(CodecHelper codec) {
        ClanChannelMember optional = new ClanChannelMember();
        optional.username = new Username(this.label);
        optional.world = this.value * -1340944371;
        optional.rsRank = this.flag;
        codec.addMember(optional, -1118451277);
    }

    /**
     * Same member as writeHeader; only the check passed to addMember differs.
     */
    @Override
    void writeFlags(CodecHelper codec) {
        ClanChannelMember flags = new ClanChannelMember();
        flags.username = new Username(this.label);
        flags.world = this.value * -1340944371;
        flags.rsRank = this.flag;
        codec.addMember(flags, -1584856319);
    }

    NamedSettingEntry(SyncStore owner) {
        this.store = owner;
    }
}
