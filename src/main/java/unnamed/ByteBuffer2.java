/*
 * Holds packet and cache data for reading and writing. Every read and write starts at the current
 * position and moves it, most of them through advance, so calls must follow the order in which the
 * data was laid out. The length back-fill methods and encryptRsa work on bytes already written
 * before the position.
 */
package unnamed;

import java.math.BigInteger;

import net.runelite.rs.api.RSBuffer;

/**
 * A byte array with a read/write position. Multi-byte values are big-endian unless the name says
 * otherwise. The Add, Neg and Sub variants store a byte as value + 128, -value and 128 - value.
 * offset is stored multiplied: readers use offset * -1580887457, writers store value * -1114420833.
 */
public class ByteBuffer2 implements RSBuffer {

	public byte[] array;

	public int offset;

	public ByteBuffer2(int size) {
		this.array = new byte[size];
		this.offset = 0;
	}

	public ByteBuffer2(byte[] array) {
		this.array = array;
		this.offset = 0;
	}

	// Returns the current position and moves it count bytes on.
	final int advance(int count) {
		// The start is decoded before offset moves, and callers index all bytes of the value from
		// it.
		int position = this.offset * -1580887457;
		this.offset = (position + count) * -1114420833;
		return position;
	}

	public void clear(int guard) {
		// With the array dropped, any later read or write throws NullPointerException until a new
		// array is set.
		this.array = null;
		this.offset = 0;
	}

	public int readUnsignedByte(int guard) {
		return this.array[this.advance(1)] & 255;
	}

	public byte readByte(int guard) {
		return this.array[this.advance(1)];
	}

	public int readUnsignedByteAdd(int guard) {
		// A stored 0x85 (-123) gives -123 - 128 = -251, and & 255 makes that 5.
		return this.array[this.advance(1)] - 128 & 255;
	}

	public int readUnsignedByteNeg(int guard) {
		// A stored 0xFB (-5) gives 0 - (-5) = 5.
		return 0 - this.array[this.advance(1)] & 255;
	}

	public int readUnsignedByteSub(int guard) {
		// A stored 123 gives 128 - 123 = 5.
		return 128 - this.array[this.advance(1)] & 255;
	}

	public byte readByteAdd(int guard) {
		return (byte) (this.array[this.advance(1)] - 128);
	}

	public byte readByteNeg(int guard) {
		return (byte) -this.array[this.advance(1)];
	}

	public byte readByteSub(int guard) {
		return (byte) (128 - this.array[this.advance(1)]);
	}

	public int readUnsignedShort(int guard) {
		int p = this.advance(2);
		return (this.array[p] & 255) << 8 | this.array[p + 1] & 255;
	}

	public int readShort(int guard) {
		int value = this.readUnsignedShort(guard);
		// Maps 32768..65535 to -32768..-1; for example, 0xFFFE gives -2.
		return value > 32767 ? value - 65536 : value;
	}

	public int readUnsignedShortLE(int guard) {
		int p = this.advance(2);
		return this.array[p] & 255 | (this.array[p + 1] & 255) << 8;
	}

	public int readUnsignedShortAdd(int guard) {
		int p = this.advance(2);
		// Only the second byte carries the +128 shift.
		return (this.array[p] & 255) << 8 | this.array[p + 1] - 128 & 255;
	}

	public int readUnsignedShortAddLE(int guard) {
		int p = this.advance(2);
		return this.array[p] - 128 & 255 | (this.array[p + 1] & 255) << 8;
	}

	public int readMedium(int guard) {
		int p = this.advance(3);
		return (this.array[p] & 255) << 16 | (this.array[p + 1] & 255) << 8 | this.array[p + 2] & 255;
	}

	public int readInt(int guard) {
		int p = this.advance(4);
		return (this.array[p] & 255) << 24 | (this.array[p + 1] & 255) << 16 | (this.array[p + 2] & 255) << 8
				| this.array[p + 3] & 255;
	}

	public int readIntLE(int guard) {
		int p = this.advance(4);
		return this.array[p] & 255 | (this.array[p + 1] & 255) << 8 | (this.array[p + 2] & 255) << 16
				| (this.array[p + 3] & 255) << 24;
	}

	public long readLong(int guard) {
		long high = (long) this.readInt(guard) & 0xffffffffL;
		long low = (long) this.readInt(guard) & 0xffffffffL;
		// Both halves are masked to 32 bits first, so a negative low int does not borrow from the
		// high half.
		return (high << 32) + low;
	}

	public float readFloat(int guard) {
		return Float.intBitsToFloat(this.readInt(guard));
	}

	// One byte for 0..127, else two bytes holding value + 32768.
	public int readSmart(int guard) {
		int peek = this.array[this.offset * -1580887457] & 255;
		// Peeks without moving. Bytes 0x80 0x05 give 0x8005 - 32768 = 5, and a first byte below
		// 128 is the whole value, so results range over 0..32767.
		return peek < 128 ? this.readUnsignedByte(guard) : this.readUnsignedShort(guard) - 32768;
	}

	// Two bytes (32767 meaning -1), or four bytes with the top bit set for larger values.
	public int readBigSmart(int guard) {
		if (this.array[this.offset * -1580887457] < 0) {
			// The top bit only marks the four-byte form and is masked off: 0x80 0x01 0x00 0x00
			// gives 65536.
			return this.readInt(guard) & Integer.MAX_VALUE;
		}

		int value = this.readUnsignedShort(guard);
		// Only 0..32766 come back from the short form, because 32767 stands for -1.
		return value == 32767 ? -1 : value;
	}

	// Seven bits per byte, most significant group first; the top bit marks that more follow.
	public int readVarInt(int guard) {
		byte b = this.readByte(guard);
		int value = 0;
		while (b < 0) {
			// Bytes 0x81 0x00 give (1 << 7) | 0 = 128.
			value = (value | b & 127) << 7;
			b = this.readByte(guard);
		}

		return value | b;
	}

	// Cp1252 text ended by a zero byte.
	public String readString(int guard) {
		int start = this.offset * -1580887457;
		int end = start;
		while (this.array[end] != 0) {
			++end;
		}

		// The position moves past the zero byte, so the next read starts after it.
		this.offset = (end + 1) * -1114420833;
		return ScriptFrame.decodeCp1252(this.array, start, end - start, (byte) 1);
	}

	// A leading zero byte stands for no string.
	public String readNullableString(int guard) {
		// An empty string written by writeString is also a lone zero byte, so it reads back here
		// as null.
		if (this.array[this.offset * -1580887457] == 0) {
			this.advance(1);
			return null;
		}

		return this.readString(guard);
	}

	public void readBytes(byte[] dest, int start, int length, int guard) {
		System.arraycopy(this.array, this.advance(length), dest, start, length);
	}

	public void writeByte(int value, int guard) {
		// The cast keeps the low 8 bits, so 256 writes 0.
		this.array[this.advance(1)] = (byte) value;
	}

	public void writeBoolean(boolean value, int guard) {
		this.writeByte(value ? 1 : 0, guard);
	}

	public void writeByteAdd(int value, int guard) {
		this.array[this.advance(1)] = (byte) (value + 128);
	}

	public void writeByteNeg(int value, int guard) {
		this.array[this.advance(1)] = (byte) -value;
	}

	public void writeByteSub(int value, int guard) {
		this.array[this.advance(1)] = (byte) (128 - value);
	}

	public void writeShort(int value, int guard) {
		int p = this.advance(2);
		this.array[p] = (byte) (value >> 8);
		this.array[p + 1] = (byte) value;
	}

	public void writeShortLE(int value, int guard) {
		int p = this.advance(2);
		this.array[p] = (byte) value;
		this.array[p + 1] = (byte) (value >> 8);
	}

	public void writeShortAdd(int value, int guard) {
		int p = this.advance(2);
		this.array[p] = (byte) (value >> 8);
		this.array[p + 1] = (byte) (value + 128);
	}

	public void writeShortAddLE(int value, int guard) {
		int p = this.advance(2);
		this.array[p] = (byte) (value + 128);
		this.array[p + 1] = (byte) (value >> 8);
	}

	public void writeMedium(int value, int guard) {
		int p = this.advance(3);
		this.array[p] = (byte) (value >> 16);
		this.array[p + 1] = (byte) (value >> 8);
		this.array[p + 2] = (byte) value;
	}

	public void writeInt(int value, int guard) {
		int p = this.advance(4);
		this.array[p] = (byte) (value >> 24);
		this.array[p + 1] = (byte) (value >> 16);
		this.array[p + 2] = (byte) (value >> 8);
		this.array[p + 3] = (byte) value;
	}

	// Middle-endian: bytes 2, 3, 0, 1 of the big-endian form.
	public void writeIntME(int value, int guard) {
		int p = this.advance(4);
		// 0x11223344 is written as 33 44 11 22.
		this.array[p] = (byte) (value >> 8);
		this.array[p + 1] = (byte) value;
		this.array[p + 2] = (byte) (value >> 24);
		this.array[p + 3] = (byte) (value >> 16);
	}

	public void writeLong(long value) {
		this.writeInt((int) (value >> 32), 0);
		this.writeInt((int) value, 0);
	}

	public void writeSmart(int value, int guard) {
		if (value >= 0 && value < 128) {
			this.writeByte(value, guard);
		} else if (value >= 0 && value < 32768) {
			// Adding 32768 sets the top bit that readSmart checks: 200 writes 0x80 0xC8.
			this.writeShort(value + 32768, guard);
		} else {
			// Only 0..32767 can be written; any other value throws.
			throw new IllegalArgumentException();
		}
	}

	public void writeVarInt(int value, int guard) {
		// Each test checks for bits above the next 7-bit group, so only the leading bytes that are
		// needed get written, most significant first: 300 writes 0x82 0x2C.
		if ((value & -128) != 0) {
			if ((value & -16384) != 0) {
				if ((value & -2097152) != 0) {
					if ((value & -268435456) != 0) {
						this.writeByte(value >>> 28 | 128, guard);
					}

					this.writeByte(value >>> 21 | 128, guard);
				}

				this.writeByte(value >>> 14 | 128, guard);
			}

			this.writeByte(value >>> 7 | 128, guard);
		}

		this.writeByte(value & 127, guard);
	}

	// Cp1252 text followed by a zero byte.
	public void writeString(String value, int guard) {
		int p = this.offset * -1580887457;
		// encodeCp1252 returns how many bytes it wrote, and the terminator goes right after them.
		int length = Cp1252Codec.encodeCp1252(value, 0, value.length(), this.array, p);
		this.offset = (p + length + 1) * -1114420833;
		this.array[p + length] = 0;
	}

	public void writeBytes(byte[] source, int start, int length, int guard) {
		System.arraycopy(source, start, this.array, this.advance(length), length);
	}

	// Back-fills the size byte in front of a variable-size body of the given length.
	public void writeLengthByte(int length, int guard) {
		if (length < 0 || length > 255) {
			throw new IllegalArgumentException();
		}

		// Expects one byte reserved in front of a body of exactly length bytes. With offset 20 and
		// length 10, it writes byte 9.
		this.array[this.offset * -1580887457 - length - 1] = (byte) length;
	}

	// Back-fills the four size bytes in front of a body of the given length.
	public void writeLengthInt(int length, int guard) {
		if (length < 0) {
			throw new IllegalArgumentException();
		}

		// Same rule with four reserved bytes: offset 20 and length 10 write bytes 6..9.
		int p = this.offset * -1580887457 - length - 4;
		this.array[p] = (byte) (length >> 24);
		this.array[p + 1] = (byte) (length >> 16);
		this.array[p + 2] = (byte) (length >> 8);
		this.array[p + 3] = (byte) length;
	}

	/**
	 * Replaces the bytes written so far with their RSA encryption under the given public key
	 * (RuneClient.publicExponent, RuneClient.modulus): one length byte, then the big-endian result.
	 */
	public void encryptRsa(BigInteger exponent, BigInteger modulus) {
		int length = this.offset * -1580887457;
		// Rewinding lets readBytes copy out everything written so far, from 0.
		this.offset = 0;
		byte[] plain = new byte[length];
		this.readBytes(plain, 0, length, 0);
		// BigInteger reads the bytes as a signed two's-complement number, and toByteArray's length
		// varies with the result, which is why a length byte goes in front of it.
		byte[] encrypted = new BigInteger(plain).modPow(exponent, modulus).toByteArray();
		// Rewinding again overwrites the plain bytes, so the buffer ends up holding only the
		// length and the encrypted bytes, with offset just past them.
		this.offset = 0;
		this.writeByte(encrypted.length, 0);
		this.writeBytes(encrypted, 0, encrypted.length, 0);
	}
}
