/*
 * Holds one string read from a ByteBuffer2 and copies it to Canvas2.label in each of the five
 * frame hooks. Each of the four read overrides takes a string and then reads and drops an int.
 * decompressBlob is a separate static routine that unpacks a size-prefixed blob.
 */
package unnamed;

public class StringOption extends VmOperations {
    static final int TYPE_STRING = 4;
    final Container owner;
    String text;

    @Override
    void writeBytes(ByteBuffer2 buffer, byte unused) {
        try {
            this.text = buffer.readString(2019661632);
            // The int after the string is discarded, but it must still be consumed so the next
            // record starts at the right place.
            buffer.readInt((byte) 13);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ex.c(" + ')');
        }
    }

    @Override
    void flushPending(ByteBuffer2 buffer) {
        this.text = buffer.readString(2125146403);
        buffer.readInt((byte) 84);
    }

    @Override
    void setFrameValue(Canvas2 resource, int index) {
        try {
            resource.label = this.text;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ex.p(" + ')');
        }
    }

    @Override
    void writeFooter(ByteBuffer2 buffer) {
        this.text = buffer.readString(2072897168);
        buffer.readInt((byte) 107);
    }

    @Override
    void writeLength(ByteBuffer2 buffer) {
        this.text = buffer.readString(2124496363);
        buffer.readInt((byte) 5);
    }

    @Override
    void pushFrame(Canvas2 resource) {
        resource.label = this.text;
    }

    @Override
    void applyFrame(Canvas2 resource) {
        resource.label = this.text;
    }

    @Override
    void resetFrame(Canvas2 resource) {
        resource.label = this.text;
    }

    // Reads the compression type and sizes from the header and returns the uncompressed payload.
    static final byte[] decompressBlob(byte[] data, int check) {
        // The header is a compression byte and an int compressed size, followed by an int
        // decompressed size when compression is not 0. Type 0 copies the bytes out directly, type
        // 1 uses BlockDecompressor, and any other value uses Archive.decompressor.
        try {
            ByteBuffer2 buffer = new ByteBuffer2(data);
            int compression = buffer.readUnsignedByte((short) 26898);
            int compressedSize = buffer.readInt((byte) 16);
            // A non-negative compressed size with check other than 2099576217 throws
            // IllegalStateException here.
            if (compressedSize >= 0 && check != 2099576217) {
                throw new IllegalStateException();
            }
            // A negative size, or one above the limit derived from Archive.maxFileSize, throws
            // RuntimeException, and a limit of 0 turns the check off. With a limit of 1000, size
            // 1000 passes and 1001 fails. The same rule is applied to the decompressed size below.
            if (compressedSize >= 0 && (0 == 218105171 * Archive.maxFileSize || compressedSize <= 218105171 * Archive.maxFileSize)) {
                if (0 == compression) {
                    byte[] result = new byte[compressedSize];
                    buffer.readBytes(result, 0, compressedSize, -1966369386);
                    return result;
                } else {
                    int decompressedSize = buffer.readInt((byte) 16);
                    if (decompressedSize >= 0 && (0 == Archive.maxFileSize * 218105171 || decompressedSize <= Archive.maxFileSize * 218105171)) {
                        byte[] result = new byte[decompressedSize];
                        if (compression == 1) {
                            // The block path receives the whole data array with compressedSize,
                            // while the other path receives the buffer, which is positioned after
                            // the headers.
                            BlockDecompressor.decompress(result, decompressedSize, data, compressedSize, 9);
                        } else {
                            Archive.decompressor.decompress(buffer, result, 1867783056);
                        }
                        return result;
                    } else {
                        throw new RuntimeException();
                    }
                }
            } else {
                throw new RuntimeException();
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "ex.bf(" + ')');
        }
    }

    @Override
    void popFrame(Canvas2 resource) {
        resource.label = this.text;
    }

    StringOption(Container container) {
        this.owner = container;
    }
}
