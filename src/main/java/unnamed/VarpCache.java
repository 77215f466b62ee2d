/*
 * Wraps the friends and ignore lists of one login type and turns add and remove calls into
 * outgoing packets. Adds only send a request and leave the local lists as they are, while removes
 * delete locally first and send only when a name was actually removed. Every name goes through
 * toUsername, and one that does not normalize is dropped silently. processNotices drains the
 * friend list's queued log-in changes as they age.
 */
package unnamed;

/**
 * The friend system: the friends list and the ignore list, whether the friends list has arrived
 * (state 0 none, 1 requested, 2 loaded), and the requests that add or remove names.
 */
public class VarpCache {

	final LoginType loginType;
	public FriendList entries;
	public ReferenceList altEntries;
	int state;

	VarpCache(LoginType loginType) {
		this.state = 0;
		this.loginType = loginType;
		this.entries = new FriendList(loginType);
		this.altEntries = new ReferenceList(loginType);
	}

	final boolean isLoaded(int guard) {
		// state is read back through its multiplier and compared with 2; both 0 and 1 count as not
		// loaded.
		return this.state * 983410639 == 2;
	}

	/**
	 * Whether the name is on the friends list; with online set, only while that friend is on a
	 * world.
	 */
	final boolean containsName(Username name, boolean online, int guard) {
		return name != null && this.entries.isActiveFriend(name, online, 0);
	}

	/**
	 * Whether the name is on the ignore list.
	 */
	final boolean containsNameAlt(Username name, int guard) {
		return name != null && this.altEntries.containsKey(name, -444972380);
	}

	/**
	 * Asks the server to add a friend. Invalid names, names already on either list, and a full
	 * list send nothing.
	 */
	final void setName(String name, int guard) {
		Username username = this.toUsername(name);
		// Both lists are checked, so a name is never sent to be a friend while it is ignored; the
		// local list is not changed here.
		if (username != null && !this.entries.isFull(0) && !this.containsName(username, false, 0) && !this.containsNameAlt(username, 0)) {
			sendName(PacketType2.ADD_FRIEND, name);
		}
	}

	/**
	 * Removes a friend here and asks the server to do the same.
	 */
	final void setLabel(String name, int guard) {
		Username username = this.toUsername(name);
		// deleteKeyIfPresent is true only when the name was on the list, so removing an absent
		// name neither stamps the cycle nor sends a packet.
		if (username != null && this.entries.deleteKeyIfPresent(username, 1252355058)) {
			client.playerCountCycle = client.eventCycle * -407300037;
			sendName(PacketType2.REMOVE_FRIEND, name);
		}
	}

	/**
	 * Asks the server to add a name to the ignore list.
	 */
	final void setTitle(String name, int guard) {
		Username username = this.toUsername(name);
		if (username != null && !this.altEntries.isFull(0) && !this.containsNameAlt(username, 0) && !this.containsName(username, false, 0)) {
			sendName(PacketType2.ADD_IGNORE, name);
		}
	}

	/**
	 * Removes a name from the ignore list here and asks the server to do the same.
	 */
	final void setIcon(String name, byte guard) {
		Username username = this.toUsername(name);
		if (username != null && this.altEntries.deleteKeyIfPresent(username, 1252355058)) {
			client.playerCountCycle = client.eventCycle * -407300037;
			sendName(PacketType2.REMOVE_IGNORE, name);
		}
	}

	/**
	 * Tells of the friends' log-ins and log-outs that the friends list queued, each as a game
	 * message of type 5 once it is five seconds old; a quick log-out and back in cancels in the
	 * queue and says nothing. Runs every game cycle.
	 */
	final void processNotices(int guard) {
		// Whole seconds from Clock2; a notice stamped at second 100 is told from second 105 on.
		int now = (int) (Clock2.currentTimeMillis(1223672293) / 1000L);
		LinkDeque notices = this.entries.pendingLogins;
		for (ItemMenuEntry notice = (ItemMenuEntry) notices.takeFirst(); notice != null; notice = (ItemMenuEntry) notices.pollPrevious()) {
			// Stops at the first notice under five seconds old, leaving it and every later one for
			// a following call.
			if (now - notice.timestamp * 278788719 < 5) {
				return;
			}

			MessageCache.sendMessage(5, "", notice.model.getRawName(0) + (notice.slot > 0 ? " has logged in." : " has logged out."));
			// Unlinked after sending, so each notice is told once.
			notice.unlink();
		}
	}

	Username toUsername(String name) {
		if (name == null) {
			return null;
		}

		Username username = new Username(name, this.loginType);
		// Null for a null name or one without a normalized form; every caller treats that as
		// invalid and does nothing.
		return username.hasNormalized() ? username : null;
	}

	/**
	 * Sends a packet whose body is the name, after a size byte.
	 */
	static void sendName(PacketType2 type, String name) {
		// Built by ChatChannel with the writer's cipher and queued on the writer rather than sent
		// at once.
		ArchiveRequester packet = ChatChannel.createFrameBuffer(type, client.packetWriter.isaacCipher, 0);
		// The size byte comes from Constants.stringSlotCount of the name and precedes the string.
		packet.packetBuffer.writeByte(Constants.stringSlotCount(name, (byte) 0), (byte) 0);
		packet.packetBuffer.writeString(name, (byte) 0);
		client.packetWriter.queueOutgoing(packet, 0);
	}
}
