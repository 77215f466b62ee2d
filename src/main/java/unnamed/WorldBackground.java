/*
 * Lists the world-list backgrounds as fixed instances, one free and one members background for
 * each kind of world. They are paired so that even ids are free and odd ids are members, and the
 * members background of a kind is its free id plus one. Each id indexes a sprite in the "sl_back"
 * group.
 */
package unnamed;

/**
 * Background of a world in the world-select list: id is the index of its sprite in "sl_back"
 * (x-323102541), one free and one members sprite per kind of world.
 */
final class WorldBackground {

	/**
	 * Plain free and members worlds take ids 0 and 1. Each later kind takes the next pair.
	 */
	static final WorldBackground FREE = new WorldBackground(0);
	static final WorldBackground MEMBERS = new WorldBackground(1);
	static final WorldBackground HOSTILE_FREE = new WorldBackground(2);
	static final WorldBackground HOSTILE_MEMBERS = new WorldBackground(3);
	static final WorldBackground SPECIAL_FREE = new WorldBackground(4);
	static final WorldBackground SPECIAL_MEMBERS = new WorldBackground(5);
	static final WorldBackground SEASONAL_FREE = new WorldBackground(6);
	static final WorldBackground SEASONAL_MEMBERS = new WorldBackground(7);
	static final WorldBackground RESTRICTED_FREE = new WorldBackground(8);
	static final WorldBackground RESTRICTED_MEMBERS = new WorldBackground(9);
	static final WorldBackground LIMITED_FREE = new WorldBackground(10);
	static final WorldBackground LIMITED_MEMBERS = new WorldBackground(11);
	static final WorldBackground EVENT_FREE = new WorldBackground(12);
	static final WorldBackground EVENT_MEMBERS = new WorldBackground(13);

	/**
	 * The sprite index in stored form. Readers get the index back with the multiplier named in the
	 * class comment.
	 */
	final int id;

	WorldBackground(int id) {
		// Stored form of the plain 0 to 13 passed in.
		this.id = id * -1259301253;
	}
}
