/*
 * Keeps one offer's fields. The state byte packs two values, which getState, getId, setState and
 * setType read and write without touching each other's bits.
 */
package unnamed;

/**
 * One grand exchange offer: the state (low three bits) and the buy or sell type (bit 3) in one
 * byte, the item, the unit price, the total quantity, and the quantity and price transferred so
 * far.
 */
public class ExchangeOffer {

	byte state;
	int itemId;
	int unitPrice;
	int totalQuantity;
	int currentQuantity;
	int currentPrice;

	ExchangeOffer() {
	}

	/**
	 * Reads an offer slot: the state byte, the item id (unsigned short), then the unit price,
	 * total quantity, transferred quantity and transferred price as ints.
	 */
	ExchangeOffer(ByteBuffer2 buffer) {
		this.state = buffer.readByte(0);
		this.itemId = buffer.readUnsignedShort((byte) 2) * -330634371;
		this.unitPrice = buffer.readInt((byte) 0) * 335172571;
		this.totalQuantity = buffer.readInt((byte) 0) * 999418861;
		this.currentQuantity = buffer.readInt((byte) 0) * 322980871;
		this.currentPrice = buffer.readInt((byte) 0) * 510727589;
	}

	int getState(byte guard) {
		// For example, state byte 13 (binary 1101) reads as state 5 and type 1.
		return this.state & 7;
	}

	/**
	 * The type: 0 buy, 1 sell.
	 */
	int getId(int guard) {
		return (this.state & 8) == 8 ? 1 : 0;
	}

	void setState(int state, byte guard) {
		// Only the low three bits of the new state are kept, so 9 is stored as 1, and bits 3 and
		// up stay as they were.
		this.state = (byte) (this.state & ~7 | state & 7);
	}

	void setType(int type, short guard) {
		// Any type other than 0 sets bit 3.
		this.state = (byte) (type == 0 ? this.state & ~8 : this.state | 8);
	}
}
