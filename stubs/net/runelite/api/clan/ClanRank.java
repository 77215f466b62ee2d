// Stands in for the host program's API: written from what this client calls through it.
package net.runelite.api.clan;

public final class ClanRank {
	/**
	 * The rank is dropped, unlike the host's ClanRank, which keeps it.
	 */
	public ClanRank(int rank) {
	}
}
