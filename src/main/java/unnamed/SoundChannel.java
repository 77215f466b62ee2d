/*
 * Keeps only the name; the owner argument is not stored, so a subclass that needs its owner must
 * keep it itself.
 */
package unnamed;

/**
 * Base of EnumEntry and StringScriptOp: an entry built for an EnumOwner under a name. The
 * getters that only one subclass overrides report the name, or 0 for the numeric ones.
 */
public abstract class SoundChannel {

	/**
	 * Set once in the constructor and returned by every String getter below.
	 */
	final String name;

	SoundChannel(EnumOwner owner, String name) {
		this.name = name;
	}

	public abstract int getPosition();

	public abstract int getLength();

	public abstract int setVolume(int guard);

	public abstract int getPriority();

	public abstract int getChannelCount();

	/**
	 * Default for subclasses that do not override it.
	 */
	public int findSlot(int guard) {
		return 0;
	}

	public int getState() {
		return 0;
	}

	public String getLabel() {
		return this.name;
	}

	public String describe(byte guard) {
		return this.name;
	}

	public String getGroup() {
		return this.name;
	}

	public String getTag() {
		return this.name;
	}

	public String getUrl() {
		return this.name;
	}
}
