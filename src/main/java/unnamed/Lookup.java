/*
 * Declares a size query and a value read that takes a byte argument.
 */
package unnamed;

public interface Lookup {
   int size();

   int readValue(byte token);
}
