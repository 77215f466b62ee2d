package unnamed;

public class FrameEntry implements net.runelite.rs.api.RSAnimation {
}
