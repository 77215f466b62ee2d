package unnamed;

/**
 * Interface for reading and writing values with a ByteBuffer2.
 */
public interface ValueCodec {
    /**
     * Reads a value from the buffer.
     * @param buffer the byte buffer to read from
     * @return the decoded value
     */
    Object read(ByteBuffer2 buffer);

    /**
     * Writes a value to the buffer.
     * @param value the value to encode
     * @param buffer the buffer to write to
     */
    void writeField(Object value, ByteBuffer2 buffer);

    /**
     * Reads a value from the buffer.
     * @param buffer the byte buffer to read from
     * @return the decoded value
     */
    Object readSlot(ByteBuffer2 buffer);

    /**
     * Writes a value to the buffer.
     * @param value the value to encode
     * @param buffer the buffer to write to
     * @param position an extra short argument
     */
    void writeAt(Object value, ByteBuffer2 buffer, short position);

    /**
     * Reads a value from the buffer.
     * @param buffer the byte buffer to read from
     * @param index an extra int argument
     * @return the decoded value
     */
    Object readIndexed(ByteBuffer2 buffer, int index);

    /**
     * Writes a value to the buffer.
     * @param value the value to encode
     * @param buffer the buffer to write to
     */
    void writeHeader(Object value, ByteBuffer2 buffer);

    /**
     * Writes a value to the buffer.
     * @param value the value to encode
     * @param buffer the buffer to write to
     */
    void writeBody(Object value, ByteBuffer2 buffer);

    /**
     * Writes a value to the buffer.
     * @param value the value to encode
     * @param buffer the buffer to write to
     */
    void writeWord(Object value, ByteBuffer2 buffer);
}
