package unnamed;

public class Skeleton extends LinkedNode {
}
