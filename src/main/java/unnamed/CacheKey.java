/*
 * Identifies an entry by two ints and a name, either given directly or read from a ByteBuffer2,
 * and builds one text key from them.
 */
package unnamed;

public class CacheKey {

	final int groupId;

	final int subId;

	final String keyName;

	String toHexKey() {
		// There is no separator, so groupId 0x1 with subId 0x23 and groupId 0x12 with subId 0x3
		// both start with "123" before keyName.
		return Integer.toHexString(groupId) + Integer.toHexString(subId) + keyName;
	}

	CacheKey(int groupId, int subId, String keyName) {
		this.groupId = groupId;
		this.subId = subId;
		this.keyName = keyName;
	}

	String toHexString() {
		return Integer.toHexString(groupId) + Integer.toHexString(subId) + keyName;
	}

	int  getSubId() {
		return subId;
	}

	CacheKey(ByteBuffer2 buf) {
		// Java evaluates arguments left to right, so the buffer yields groupId's byte, then
		// subId's byte, then keyName.
		this(buf.readUnsignedByte(( short) 28961), buf.readUnsignedByte((short) 28138), buf.readString(2030944087));
	}

	String toKeyString() {
		return Integer.toHexString(groupId) + Integer.toHexString(subId) + keyName;
	}
}
