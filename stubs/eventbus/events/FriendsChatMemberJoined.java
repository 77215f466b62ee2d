// Stands in for the host program's API: written from what this client calls through it.
package eventbus.events;

import net.runelite.api.FriendsChatMember;

public final class FriendsChatMemberJoined {
	private final FriendsChatMember member;

	public FriendsChatMemberJoined(FriendsChatMember member) {
		this.member = member;
	}

	@Override
	public String toString() {
		return "FriendsChatMemberJoined(" + member.getName() + ")";
	}
}
