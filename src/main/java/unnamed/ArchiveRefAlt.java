/*
 * Represents a chat message node that set can refill in place. set stamps the node with a new id
 * from MessageCache.messageCount and with the current cycle. The friend and ignore checks look the
 * sender's Username up in VarpBits.varpCache's entries and altEntries on first use. Each answer is
 * kept in a TriState until reset clears it. The static send does not concern messages: it stores a
 * music request in SceneHolder and related fields for other code to act on.
 */
package unnamed;

import net.runelite.api.MessageNode;

/**
 * One chat message: its id, type, the cycle it arrived on, the sender, an optional prefix (the
 * channel name) and the text. Whether the sender is a friend or ignored is looked up once and
 * cached until reset.
 */
public class ArchiveRefAlt extends LinkedDualNode implements MessageNode {

	int id;
	int group;
	int subId;
	String name;
	Username sender;
	String label;
	String text;
	TriState fromFriend;
	TriState fromIgnored;

	ArchiveRefAlt(int type, String name, String text, String label) {
		this.fromFriend = TriState.UNKNOWN;
		this.fromIgnored = TriState.UNKNOWN;
		this.set(type, name, text, label);
	}

	/**
	 * Gives the message a new id and the current cycle, so a reused node counts as the newest.
	 */
	void set(int type, String name, String text, String label) {
		// The count is pre-incremented, so the first message ever gets count 1.
		this.id = ++MessageCache.messageCount * 563214751;
		this.subId = client.cycle * 2032718743;
		this.group = type * 1720527159;
		this.name = name;
		this.setSender();
		this.label = label;
		this.text = text;
		this.reset(0);
	}

	void setSender() {
		// A null name leaves no sender, so isLeaf and isBranch both answer false.
		if (this.name == null) {
			this.sender = null;
		} else {
			this.sender = new Username(this.name, PlayerSyncManager.cachedPacket);
		}
	}

	/**
	 * Forgets the cached friend and ignore answers, for instance after the lists changed.
	 */
	void reset(int guard) {
		this.fromFriend = TriState.UNKNOWN;
		this.fromIgnored = TriState.UNKNOWN;
	}

	/**
	 * Whether the sender is on the friends list.
	 */
	final boolean isLeaf(int guard) {
		if (this.fromFriend == TriState.UNKNOWN) {
			// The answer is computed once. Later list changes go unseen until reset is called.
			this.fromFriend = this.sender != null && VarpBits.varpCache.entries.containsKey(this.sender, -444972380) ? TriState.TRUE : TriState.FALSE;
		}

		return this.fromFriend == TriState.TRUE;
	}

	/**
	 * Whether the sender is on the ignore list.
	 */
	final boolean isBranch(int guard) {
		if (this.fromIgnored == TriState.UNKNOWN) {
			this.fromIgnored = this.sender != null && VarpBits.varpCache.altEntries.containsKey(this.sender, -444972380) ? TriState.TRUE : TriState.FALSE;
		}

		return this.fromIgnored == TriState.TRUE;
	}

	/**
	 * Asks for a music track: group and file of the archive, at the given volume, as the title
	 * screen and HttpMethod do.
	 */
	static void send(Archive archive, int group, int file, int volume, boolean loaded, int guard) {
		SceneHolder.sceneKey = 249694593;
		SceneHolder.sceneArchive = archive;
		SceneHolder.sceneGroup = group * -1988349575;
		SceneHolder.sceneFile = file * -2083253463;
		SceneHolder.sceneVolume = volume * 256325513;
		TriState.loaded = loaded;
		VarcInt.count = 2 * -937438783;
	}

	public int getTimestamp() {
		return this.subId * -1431189029;
	}
}
