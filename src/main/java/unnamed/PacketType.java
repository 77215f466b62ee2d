/*
 * Keeps a fixed 100-slot message history for one chat type and recycles the oldest node on
 * overflow. getEntry and size read the history, and getLines exposes the backing array as
 * MessageNode.
 */
package unnamed;

import net.runelite.api.MessageNode;
import net.runelite.rs.api.RSChatChannel;

/**
 * The messages of one chat type, newest first, at most 100. When full, the oldest message node
 * is reused for the new one. Also holds the sprite archive, the master index and other statics
 * that the files read through this class.
 */
public class PacketType implements RSChatChannel {

	static CachedArchive spriteArchive;
	static Loader[] edgeSprites;
	static int[][][] occlusionMasks;
	static DiskArchive archiveLoader;

	ArchiveRefAlt[] lines;
	int count;

	PacketType() {
		this.lines = new ArchiveRefAlt[100];
	}

	ArchiveRefAlt createEntry(int type, String sender, String text, String prefix, byte guard) {
		// The last slot is read before the shift overwrites it. It stays null until 100 messages
		// are held, so a new node is made only while the history is not yet full.
		ArchiveRefAlt message = this.lines[99];

		// Moves every held entry down one slot, keeping the newest at 0. When count is 100, index
		// 100 is skipped, so lines[99] receives lines[98].
		for (int index = this.count; index > 0; --index) {
			if (index != 100) {
				this.lines[index] = this.lines[index - 1];
			}
		}

		if (message == null) {
			message = new ArchiveRefAlt(type, sender, text, prefix);
		} else {
			// The reused node leaves the id table and the queue before it is stored again.
			message.unlinkWithHook();
			message.unlinkA();
			message.set(type, sender, text, prefix);
		}

		this.lines[0] = message;
		if (this.count < 100) {
			++this.count;
		}

		return message;
	}

	ArchiveRefAlt getEntry(int index, int guard) {
		// Any index below 0 or at or past count gives null rather than throwing.
		return index >= 0 && index < this.count ? this.lines[index] : null;
	}

	int size() {
		return this.count;
	}

	public MessageNode[] getLines() {
		return this.lines;
	}
}
