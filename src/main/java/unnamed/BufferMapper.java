/*
 * Declares four transforms, each taking one ByteBuffer2 and returning a ByteBuffer2.
 */
package unnamed;

public interface BufferMapper {

    ByteBuffer2 transformFirst(ByteBuffer2 data);

    ByteBuffer2 transformSecond(ByteBuffer2 data);

    ByteBuffer2 transformThird(ByteBuffer2 data);

    ByteBuffer2 transformFourth(ByteBuffer2 data);
}
