/*
 * Checks loading progress and holds the pending reflection-check queue. loadTitleScreen returns
 * how many of the listed title-screen groups are ready across two archives, checking a group by
 * looking up its id by name and then asking whether that group is ready.
 */
package unnamed;

import java.util.LinkedList;

/**
 * Helpers of the loading and login code: the title-screen asset check and the queue of pending
 * reflection checks.
 */
final class BufferWriter {

	/** Reflection checks the server asked for and that are not answered yet. */
	static LinkedList pendingChecks = new LinkedList();

	BufferWriter() {
	}

	/** Drops the pending reflection checks, as a new session starts. */
	static void reset(int guard) {
		// clear empties the same list in place, so any other code that holds this list sees it
		// empty.
		pendingChecks.clear();
	}

	/**
	 * Counts the title-screen groups that are ready, asking for the others: LoginScreen.titleAssets
	 * in titleArchive, then LoginScreen.titleExtraAssets in spriteArchive.
	 */
	static int loadTitleScreen(Archive titleArchive, Archive spriteArchive, int guard) {
		// Every group is checked with no early exit, so the count covers both lists even when some
		// groups are missing.
		int loaded = 0;
		for (int index = 0; index < LoginScreen.titleAssets.length; index++) {
			if (isReady(titleArchive, LoginScreen.titleAssets[index])) {
				loaded++;
			}
		}
		for (int index = 0; index < LoginScreen.titleExtraAssets.length; index++) {
			if (isReady(spriteArchive, LoginScreen.titleExtraAssets[index])) {
				loaded++;
			}
		}
		return loaded;
	}

	static boolean isReady(Archive archive, String groupName) {
		int groupId = archive.getGroupId(groupName, -1530551189);
		// A name not found in the archive gives a negative id. It counts as not ready, and
		// isGroupReady is never called for it.
		return groupId >= 0 && archive.isGroupReady(groupId, -324820069);
	}
}
