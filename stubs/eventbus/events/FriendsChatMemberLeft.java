// Stands in for the host program's API: written from what this client calls through it.
package eventbus.events;

import net.runelite.api.FriendsChatMember;

public final class FriendsChatMemberLeft {
	private final FriendsChatMember member;

	public FriendsChatMemberLeft(FriendsChatMember member) {
		this.member = member;
	}

	@Override
	public String toString() {
		return "FriendsChatMemberLeft(" + member.getName() + ")";
	}
}
