// Stands in for the host program's API: written from what this client calls through it.
package dev.hoot.api.events;

/** A menu action that the host queues for the client to carry out on the next click. */
public final class AutomatedMenu {
	private final int identifier;
	private final int opcode;
	private final int param0;
	private final int param1;
	private final int itemId;
	private final String option;
	private final String target;

	public AutomatedMenu(int identifier, int opcode, int param0, int param1, int itemId, String option, String target) {
		this.identifier = identifier;
		this.opcode = opcode;
		this.param0 = param0;
		this.param1 = param1;
		this.itemId = itemId;
		this.option = option;
		this.target = target;
	}

	public int getIdentifier() {
		return identifier;
	}

	public int getOpcode() {
		return opcode;
	}

	public int getParam0() {
		return param0;
	}

	public int getParam1() {
		return param1;
	}

	public int getItemId() {
		return itemId;
	}

	public String getOption() {
		return option;
	}

	public String getTarget() {
		return target;
	}
}
