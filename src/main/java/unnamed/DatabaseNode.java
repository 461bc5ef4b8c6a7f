/*
 * Tree node for one database under a ServerNode, holding its collection nodes in a list. reload
 * rebuilds the children from the connection's cached collection names. load creates a "Loading..."
 * CollectionNode for this node and flags it as loading.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatabaseNode {

  private final String name;
  private final String absolutePath;
  private final ServerNode parent;

  /**
   * Holds CollectionNode objects, and every method that touches this list is synchronized on the
   * node.
   */
  private final List children;

  public DatabaseNode(String name, ServerNode parent) {

    this.children = new ArrayList<CollectionNode>();

    this.name = name;
    this.parent = parent;

    Connection2 connection = parent.getConnection();
    this.absolutePath = connection.getServer() + "/" + name;

    // The constructor registers the node with its parent, so creating a DatabaseNode is enough to
    // attach it.
    parent.addDatabase(this);
  }

  public synchronized void load() {
    CollectionNode entry = new CollectionNode("Loading...", this);
    entry.setLoading(true);
  }

  public String getName() {
    return name;
  }

  public String getAbsolutePath() {
    return absolutePath;
  }

  public synchronized CollectionNode[] getChildren() {
    // Returns a copied array, so callers can iterate over it while other threads add or remove
    // children.
    CollectionNode[] nodes = new CollectionNode[children.size()];
    return (CollectionNode[]) children.toArray(nodes);
  }

  public ServerNode getParent() {
    return parent;
  }

  synchronized void addChild(CollectionNode collection) {
    children.add(collection);
  }

  public synchronized void removeChild(CollectionNode collection) {
    children.remove(collection);
  }

  public synchronized boolean contains(String name) {
    for (Object child : children) {
      CollectionNode collection = (CollectionNode) child;
      if (collection.getName().equals(name)) {
        return true;
      }
    }
    return false;
  }

  public synchronized CollectionNode findChild(String name) {
    for (Object child : children) {
      CollectionNode collection = (CollectionNode) child;
      if (collection.getName().equals(name)) {
        return collection;
      }
    }
    return null;
  }

  @Override
  public String toString() {
    return name;
  }

  /**
   * Returns false only when the single child is flagged as loading, that is, a placeholder. No
   * children, or several children, count as real.
   */
  public synchronized boolean hasRealChildren() {
    if (children.size() == 1) {
      CollectionNode child = (CollectionNode) children.get(0);
      return !child.isLoading();
    }
    return true;
  }

  public synchronized void clear() {
    children.clear();
  }

  public Connection2 getConnection() {
    if (this.parent == null) {
      return null;
    }
    return this.parent.getConnection();
  }

  @SuppressWarnings("unchecked")
  public void reload() {

    // Children are cleared first, so a missing connection or uncached names leave the node empty.
    clear();

    Connection2 connection = getConnection();
    if (connection == null) {
      return;
    }
    // System collections are included here.
    List names = connection.getCollectionNames(getName(), true);
    if (null == names) {
      return;
    }

    Iterator it = names.iterator();
    while (it.hasNext()) {
      String collectionName = (String) it.next();
      new CollectionNode(collectionName, this).showLoadingPlaceholder();
    }
  }
}
