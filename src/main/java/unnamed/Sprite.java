package unnamed;

public class Sprite extends Canvas3 implements net.runelite.rs.api.RSSpritePixels {
}
