package unnamed;

import net.runelite.rs.api.RSMenuAction;

/**
 * Each int field is stored multiplied by one constant, and its getter multiplies by another, so a
 * setter and its getter must change together.
 */
public class MenuAction2 implements RSMenuAction {
	// GETTER AND SETTERS

	@Override
	public int getParam0() {
		return this.param0 * -1703078717;
	}

	@Override
	public void setParam0(int param0) {
		this.param0 = param0 * 750205931;
	}

	@Override
	public int getParam1() {
		return this.param1 * 476220859;
	}

	@Override
	public void setParam1(int param1) {
		this.param1 = param1 * 290402163;
	}

	@Override
	public int getOpcode() {
		return this.opcode * -1482046621;
	}

	@Override
	public void setOpcode(int opcode) {
		this.opcode = opcode * 1829099083;
	}

	@Override
	public int getIdentifier() {
		return this.identifier * -1192362423;
	}

	@Override
	public void setIdentifier(int identifier) {
		this.identifier = identifier * 646075385;
	}

	@Override
	public int getItemId() {
		// itemId has no setter in this class.
		return itemId * 1901856087;
	}

	@Override
	public String getOption() {
		return option;
	}

	@Override
	public void setOption(String option) {
		this.option = option;
	}

	@Override
	public String getTarget() {
		return target;
	}

	// INSTANCE VARIABLES

	String target;
	String option;
	int param0;
	int param1;
	int opcode;
	int identifier;
	int itemId;

	public static final int kind = 41;

	static final int flags = 27;

	static Widget2 activeComponent;

	// CONSTRUCTOR

	MenuAction2() {}

	// STATIC METHODS

	/**
	 * Checks bit 21 of the given flags.
	 */
	public static boolean isFlagSet(int flags, byte guard) {
		try {
			boolean flagActive;
			// When bit 21 is set, a guard of 8 or less throws instead of returning true.
			if (0 != (flags >> 21 & 1)) {
				if (guard <= 8) {
					throw new IllegalStateException();
				}

				flagActive = true;
			} else {
				flagActive = false;
			}

			return flagActive;
		} catch (RuntimeException exception) {
			throw Rectangle.wrapException(exception, "bh.k(" + ')');
		}
	}
}
