package unnamed;

public class TextureSlot extends LinkedNode implements net.runelite.rs.api.RSTexture {
}
