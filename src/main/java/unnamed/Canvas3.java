package unnamed;

public class Canvas3 extends LinkedDualNode {
}
