package unnamed;

public class Loader extends Canvas3 {
}
