package unnamed;

public class ModelBuilder extends RenderableNode {
}
