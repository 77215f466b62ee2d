// Stands in for the host program's API: the interface the host reads this client through.
package net.runelite.rs.api;

public interface RSWorldMapSection0 {
}
