/*
 * Both fields are static, so every user shares one map and one archive reference.
 */
package unnamed;

import java.util.HashMap;

/**
 * Static holder: a shared map that AttackMode.resetState empties, and the archive SortCategory
 * hands in.
 */
public class ListenerHolder {

	static final HashMap holder = new HashMap();

	static Archive archive;

	ListenerHolder() {
	}
}
