/*
 * Holds one open object or array on the parser's stack, with its parent and key.
 */
package unnamed;

import org.bson.BSONObject;

class ContainerFrame {
  BSONObject value;
  /**
   * Null for the root frame, so a converted value is not written back anywhere.
   */
  BSONObject parent;
  String name;
  
  protected ContainerFrame(BSONObject value, BSONObject parent, String name) {
    this.value = value;
    this.parent = parent;
    this.name = name;
  }
}
