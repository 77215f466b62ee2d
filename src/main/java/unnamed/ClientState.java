/*
 * Holds one static flag, which stays false until other code sets it.
 */
package unnamed;

/** Static holder: when set, a mouse button 4 press (the middle button) does not press widgets. */
public class ClientState {

	static boolean initialized;
}
