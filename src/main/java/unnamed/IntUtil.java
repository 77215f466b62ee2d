/*
 * Pops one int from ScriptStack.intStack, pushes one back and returns 1.
 */
package unnamed;

/**
 * Static holder: script ops 1709 and 2709 on a widget. A type-11 widget pushes the link value at
 * the popped index (-1 when it has none); any other widget pops the index and pushes -1.
 */
public class IntUtil {

	static int opLoadInt(Widget2 widget, int guard) {
		// The pop lowers intStackSize and reads the slot it lands on, and the push below raises it
		// again and writes one slot down, so the stack depth ends where it started.
		int index = ScriptStack.intStack[(ScriptStack.intStackSize -= 53690591) * 2002811679];
		int value = -1;
		if (widget.type * -1424425987 == 11 && widget.linkValues != null && index >= 0 && index < widget.linkValues.length) {
			value = widget.linkValues[index];
		}

		ScriptStack.intStack[(ScriptStack.intStackSize += 53690591) * 2002811679 - 1] = value;
		return 1;
	}
}
