/*
 * Five static strings and no logic; none is final, so each can be reassigned.
 */
package unnamed;

/**
 * Menu option texts of the scene and the name of a placeholder item.
 */
public class Int3 {

	static String walkOption = "Walk here";
	static String useOption = "Use";
	static String examineOption = "Examine";
	static String pickupOption = "Pick up";
	static String placeholderName = "Placeholder";

	Int3() {
	}
}
