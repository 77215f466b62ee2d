package unnamed;

public class MatrixPool extends LinkedDualNode implements net.runelite.rs.api.RSSequenceDefinition {
}
