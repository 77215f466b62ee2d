package unnamed;

public class Model extends RenderableNode implements net.runelite.rs.api.RSModel {
}
