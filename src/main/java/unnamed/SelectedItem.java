/*
 * Records the item chosen for Use in two static ints; the class has no methods.
 */
package unnamed;

/** Static holder: the widget of the item selected for "Use" (stored multiplied, read with 216493687). */
public class SelectedItem {

	static int widgetId;

	// The slot of that item in its widget (stored multiplied, read with -1628203189).
	static int slot;
}
