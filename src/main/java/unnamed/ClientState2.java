/*
 * Holds one static flag, which stays false until other code sets it.
 */
package unnamed;

/** Static holder: set when the friend and channel member states must be reset. */
public class ClientState2 {

	static boolean debugEnabled;
}
