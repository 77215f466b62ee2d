/*
 * Carries one widget event from where it is raised to where its script runs. Callers fill in the
 * widget, handler and values, and run passes the event to NodeIterator.showLoadingScreen. The
 * script side then pulls each argument through resolveArgument. getArguments gives the raw handler
 * array with its placeholders unresolved. Each int field keeps its stored form and is read back
 * through the fixed factor paired with it.
 */
package unnamed;

import net.runelite.rs.api.RSScriptEvent;

/**
 * A script event: the listener arguments of a widget (handler, slot 0 the script id) and the
 * values its script reads through the argument placeholders (see ScriptContext.runScript). Int
 * fields are stored multiplied: relX by 1408297843, relY by -982853703, value by 636651951,
 * secondary by -348465609 and priority (the nesting depth it runs at) by -1543978927.
 */
public class LoadRequest extends LinkedNode implements RSScriptEvent {

	/** Argument placeholders resolved when the event runs. */
	static final int ARG_MOUSE_X = -2147483647;
	static final int ARG_MOUSE_Y = -2147483646;
	static final int ARG_WIDGET_ID = -2147483645;
	static final int ARG_VALUE = -2147483644;
	static final int ARG_CHILD_INDEX = -2147483643;
	static final int ARG_SECONDARY = -2147483642;
	static final String ARG_OPBASE = "event_opbase";

	Widget2 widget;

	Object[] handler;

	boolean ready;

	int relX;

	int relY;

	int value;

	int secondary;

	int priority;

	public LoadRequest() {
	}

	@Override
	public Object[] getArguments() {
		return this.handler;
	}

	/** Runs the event's script now. */
	void run() {
		NodeIterator.showLoadingScreen(this, (byte) 0);
	}

	/** The argument at index with placeholders replaced by this event's values. */
	Object resolveArgument(int index) {
		Object arg = this.handler[index];
		if (arg instanceof Integer) {
			int v = (Integer) arg;
			// The six integer placeholders are Integer.MIN_VALUE + 1 to + 6, so a literal argument
			// with one of those values is always replaced and never passed through.
			if (v == ARG_MOUSE_X) {
				return this.relX * 528560571;
			} else if (v == ARG_MOUSE_Y) {
				return this.relY * 1754398345;
			} else if (v == ARG_WIDGET_ID) {
				// With no widget, the id and the child index both become -1, and opBase becomes an
				// empty string.
				return this.widget == null ? -1 : this.widget.id * -872148407;
			} else if (v == ARG_VALUE) {
				return this.value * -1661440689;
			} else if (v == ARG_CHILD_INDEX) {
				return this.widget == null ? -1 : this.widget.childIndex * -1302105045;
			} else if (v == ARG_SECONDARY) {
				return this.secondary * -804601977;
			}
		} else if (ARG_OPBASE.equals(arg)) {
			return this.widget == null ? "" : this.widget.opBase;
		}

		return arg;
	}
}
