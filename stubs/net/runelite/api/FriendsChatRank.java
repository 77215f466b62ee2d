// Stands in for the host program's API: written from what this client calls through it.
package net.runelite.api;

public enum FriendsChatRank {
	UNRANKED(-1), FRIEND(0), RECRUIT(1), CORPORAL(2), SERGEANT(3), LIEUTENANT(4), CAPTAIN(5), GENERAL(6), OWNER(7), JMOD(127);

	private final int value;

	FriendsChatRank(int value) {
		this.value = value;
	}

	public static FriendsChatRank valueOf(int rank) {
		for (FriendsChatRank r : values()) {
			if (r.value == rank) {
				return r;
			}
		}
		return UNRANKED;
	}
}
