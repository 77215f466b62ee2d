/*
 * Base for object iterables that holds a count, stored multiplied by a constant. The constructor
 * does not use its assetSource or clock arguments.
 */
package unnamed;

public abstract class AbstractObjectIterable implements ObjectIterable {

  static final int LIMIT = 127;
   
  protected int count;

  protected AbstractObjectIterable(AssetSource assetSource, Clock2 clock, int count) {
    this.count = count * -539465363;
  }
}
