package unnamed;

public abstract class AbstractFont extends Canvas3 {
}
