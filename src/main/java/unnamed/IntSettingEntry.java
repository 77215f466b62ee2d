/*
 * Holds one number that is read from and written to a buffer through the ScriptVarEntry hooks.
 * Every read method parses the same layout: an unsigned short into value, one skipped byte, then a
 * marker byte that, unless it is 255, is followed by an offset shift and a long that is read and
 * dropped. Every write method passes value to CodecHelper.applyValue after the same multiply, so
 * readers and writers agree whichever hook pair the caller uses. The static sendNameCommand builds
 * and queues an outgoing packet through client.packetWriter and touches no entry state.
 */
package unnamed;

public class IntSettingEntry extends ScriptVarEntry {
    /**
     * Owner passed to the constructor; no method in this class reads it.
     */
    final SyncStore store;
    static int[] sharedIds;
    static final int TYPE = 3;
    /**
     * Each read method replaces this starting value with the read short times -1325208043.
     */
    int value = 1325208043;

    static final void sendNameCommand(String name, int port, int command) {
        try {
            ArchiveRequester requester = ChatChannel.createFrameBuffer(PacketType2.NAME_COMMAND, client.packetWriter.isaacCipher, 200811892);
            // The first byte is Constants.stringSlotCount(name) plus one and must come before the
            // string; port then follows as one byte.
            requester.packetBuffer.writeByte(Constants.stringSlotCount(name, (byte) 31) + 1, (byte) -4);
            requester.packetBuffer.writeString(name, (byte) 1);
            requester.packetBuffer.writeByte(port, 865730700);
            // Nothing is sent until the frame is queued; any RuntimeException on the way is
            // rethrown through Rectangle.wrapException with the method tag.
            client.packetWriter.queueOutgoing(requester, -1664711958);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ez.l(" + ')');
        }
    }

    @Override
    void readOptional(ByteBuffer2 optional) {
        // The short is 0 to 65535; the field keeps it multiplied by -1325208043, and each writer
        // multiplies the field by 232681789 before use.
        this.value = optional.readUnsignedShort((byte) 2) * -1325208043;
        // This byte is read only to move the offset past it; its value is dropped.
        optional.readUnsignedByte((short) 11841);
        // A second byte of 255 ends the entry. Any other byte moves the offset and reads a long.
        if (optional.readUnsignedByte((short) 24486) != 255) {
            optional.offset -= -1114420833;
            optional.readLong(1500368131);
        }
    }

    @Override
    void writeBody(CodecHelper codec, byte check) {
        try {
            codec.applyValue(232681789 * this.value, 1510627183);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ez.p(" + ')');
        }
    }

    @Override
    void readTrailer(ByteBuffer2 trailer) {
        // Same layout as readOptional, so a change to the field order has to be made in every read
        // method at once or entries read through different hooks disagree.
        this.value = trailer.readUnsignedShort((byte) 2) * -1325208043;
        trailer.readUnsignedByte((short) 17951);
        if (trailer.readUnsignedByte((short) 5477) != 255) {
            trailer.offset -= -1114420833;
            trailer.readLong(1295521236);
        }
    }

    @Override
    void writeOptional(CodecHelper codec) {
        // Sends the same scaled value as writeBody, without the try wrapper.
        codec.applyValue(232681789 * this.value, 1665945708);
    }

    @Override
    void readHeader(ByteBuffer2 header) {
        this.value = header.readUnsignedShort((byte) 2) * -1325208043;
        header.readUnsignedByte((short) 9376);
        if (header.readUnsignedByte((short) 29549) != 255) {
            header.offset -= -1114420833;
            header.readLong(523924604);
        }
    }

    @Override
    void readFlags(ByteBuffer2 flags) {
        this.value = flags.readUnsignedShort((byte) 2) * -1325208043;
        flags.readUnsignedByte((short) 12551);
        if (flags.readUnsignedByte((short) 11731) != 255) {
            flags.offset -= -1114420833;
            flags.readLong(1219789347);
        }
    }

    @Override
    void writeHeader(CodecHelper codec) {
        codec.applyValue(232681789 * this.value, 1349161416);
    }

    @Override
    void writeTrailer(CodecHelper codec) {
        codec.applyValue(232681789 * this.value, 1262182537);
    }

    @Override
    void writeFlags(CodecHelper codec) {
        codec.applyValue(232681789 * this.value, 1649882235);
    }

    IntSettingEntry(SyncStore owner) {
        this.store = owner;
    }

    /**
     * Returns true when the lowest bit of the decoded client.drawFlags is set. A check of
     * 528924278 throws, but only on that true path.
     */
    static boolean isChatFlagOn(int check) {
        try {
            boolean enabled;
            if ((client.drawFlags * -263767255 & 1) != 0) {
                if (check == 528924278) {
                    throw new IllegalStateException();
                }

                enabled = true;
            } else {
                enabled = false;
            }

            return enabled;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ez.hu(" + ')');
        }
    }

    @Override
    void readBody(ByteBuffer2 body, int check) {
        try {
            // Same layout as the other readers; check is accepted but never tested here.
            this.value = body.readUnsignedShort((byte) 2) * -1325208043;
            body.readUnsignedByte((short) 21043);
            if (body.readUnsignedByte((short) 31288) != 255) {
                body.offset -= -1114420833;
                body.readLong(467683639);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ez.c(" + ')');
        }
    }
}
