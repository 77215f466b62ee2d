/*
 * Decodes a typed value from archive data. It loops over opcodes until 0, records the ValueType
 * whose code matches, then decodes the value with that type.
 */
package unnamed;

/**
 * A typed entry read from an archive file: the ValueType its values take and, optionally, a value
 * of that type. The data is a list of opcodes ended by 0: 1 is followed by the type code, 2 by a
 * value of the type given before it.
 */
public class CacheEntry2 {
	final int id;
	ValueType descriptor;
	Object value;

	CacheEntry2(int id) {
		this.id = id;
	}

	void decode(ByteBuffer2 buffer, int guard) {
		while (true) {
			int opcode = buffer.readUnsignedByte((short) 26898);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				int code = buffer.readUnsignedByte((short) 26898);
				for (ValueType type : ValueType.values((byte) 93)) {
					// There is no break, so when several types share a code the last one wins, and
					// an unknown code leaves descriptor as it was.
					if (type.wheelX() == code) {
						this.descriptor = type;
					}
				}
			} else if (opcode == 2) {
				// Relies on opcode 1 having set descriptor, since the value is decoded by that
				// type. Other opcodes read nothing more.
				this.value = this.descriptor.decode(buffer, (byte) 0);
			}
		}
	}

	boolean hasValue(int guard) {
		return this.value != null;
	}

	Object getValue(int guard) {
		return this.value;
	}
}
