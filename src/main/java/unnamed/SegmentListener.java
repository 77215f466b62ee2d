/*
 * Callback contract taking a ByteBuffer2 on completion, per segment and on failure.
 */
package unnamed;

public interface SegmentListener {

	void onComplete(ByteBuffer2 byteBuffer2);
	void onSegment(ByteBuffer2 remaining, byte b);


	void onFailure(ByteBuffer2 offeringBuffer);
}
