// Stands in for the host program's API: the interface the host reads this client through.
package net.runelite.rs.api;

public interface RSMenuAction {
	int getParam0();

	void setParam0(int param0);

	int getParam1();

	void setParam1(int param1);

	int getOpcode();

	void setOpcode(int opcode);

	int getIdentifier();

	void setIdentifier(int identifier);

	int getItemId();

	String getOption();

	void setOption(String option);

	String getTarget();
}
