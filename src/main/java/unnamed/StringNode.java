/*
 * A list node carrying a single mutable string.
 */
package unnamed;

/**
 * List node holding one string.
 */
public class StringNode extends LinkedNode {
    public String value;

    public StringNode(String value) {
        this.value = value;
    }
}
