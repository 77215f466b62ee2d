/*
 * A single static field with no other state. When the field is null, no widget is held.
 */
package unnamed;

/**
 * The widget pressed and held before a drag starts; while it is set, other widgets take no
 * clicks.
 */
final class DragState {

	static Widget2 activeItem;

	DragState() {
	}
}
