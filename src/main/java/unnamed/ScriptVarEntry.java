/*
 * Declares the abstract hooks a linked-list entry implements: paired methods that read its header,
 * body, flags, optional part and trailer from a ByteBuffer2 and write them to a CodecHelper, plus
 * two static helpers.
 */
package unnamed;

public abstract class ScriptVarEntry extends LinkedNode {

	static final int LIMIT = 51;
	static FriendsChatChannel registry;
	public static final int MODE_COUNT = 4;

	ScriptVarEntry() {
	}

	abstract void readBody(ByteBuffer2 buffer, int length);

	abstract void readHeader(ByteBuffer2 buffer);

	abstract void readTrailer(ByteBuffer2 buffer);

	abstract void writeBody(CodecHelper helper, byte byteParam);

	abstract void readOptional(ByteBuffer2 buffer);

	abstract void writeOptional(CodecHelper codecHelper);

	abstract void writeHeader(CodecHelper codecHelper);

	abstract void readFlags(ByteBuffer2 buffer);

	abstract void writeFlags(CodecHelper codecHelper);

	abstract void writeTrailer(CodecHelper codecHelper);

	public static int getLowBits(int intParam, int typeParam) {
		try {
			// The >>> 0 shift changes nothing and the 127L mask keeps the low seven bits, so an
			// entry of 200 yields 72.
			return (int) (ViewportPicker.packedEntries[intParam] >>> 0 & 127L);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "ej.p(" + ')');
		}
	}

	static final void sendPrefixedMessage(String message, int integerParam1) {
		try {
			StringBuilder builder = new StringBuilder();
			StringBuilder builder1 = builder.append(MessageTags.prefix).append(message);
			// The text is sent as message type 30 with an empty name, framed by the shared prefix
			// and suffix.
			ChatChannel.sendChatMessage(30, "", builder1.append(MessageTags.suffix).toString(), null, (byte) -673238456);
		} catch (RuntimeException runtimeexception) {
			throw Rectangle.wrapException(runtimeexception, "ej.t(" + ')');
		}
	}
}
