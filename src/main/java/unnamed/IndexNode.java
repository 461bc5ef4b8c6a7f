/*
 * Tree node for one index under a CollectionNode. The constructor adds the node to its parent, and
 * a loading flag marks placeholder entries.
 */
package unnamed;

public class IndexNode {

  private String name;
  private final CollectionNode parent;
  private boolean loading = false;

  public IndexNode(String name, CollectionNode parent) {
    this.name = name;
    this.parent = parent;

    parent.addChild(this);
  }

  public String getName() {
    return name;
  }

  public CollectionNode getParent() {
    return parent;
  }

  public boolean isIdIndex() {
    // "_id_" is MongoDB's name for the default index on the _id field.
    return name.equals("_id_");
  }

  @Override
  public String toString() {
    return name;
  }

  public boolean isLoading() {
    return loading;
  }

  public void setLoading(boolean loading) {
    this.loading = loading;
  }
}
