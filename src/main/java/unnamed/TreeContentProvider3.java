package unnamed;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provides content for SWT tree.
 * See getElements().
 */
public class TreeContentProvider3 implements ITreeContentProvider
{
  // when set, children are returned as the node's child array (its fields by name) instead of its child list
  private boolean lazy = false;

  @Override
  @SuppressWarnings("unchecked")
  public Object[] getChildren(Object arg0) {
    // A document's children are returned only while isDirty is true. Otherwise a single
    // placeholder string row is shown.
    if (arg0 instanceof DocumentNode) {
      DocumentNode x = (DocumentNode) arg0;
      if (x.isDirty()) {
        // In lazy mode the node's child array is returned: its fields ordered by name.
        if (lazy) {
          return x.getChildArray();
        } else {
          return x.getChildNodes().toArray();
        }
      } else {
        return new String[] {"loading..."};
      }
    }

    else if (arg0 instanceof ObjectValue) {
      ObjectValue objectNode = (ObjectValue) arg0;
      if (lazy) {
        return objectNode.getChildArray();
      } else {
        return objectNode.getChildNodes().toArray();
      }
    }

    else if (arg0 instanceof ArrayValue) {
      return ((ArrayValue)arg0).getElements().toArray();
    }

    else if (arg0 instanceof NamedGroup) {
      return ((NamedGroup)arg0).getChildren().toArray();
    }

    return new Object[0];
  }

  @Override
  public Object getParent(Object arg0) {
    if (arg0 instanceof BsonNode) {
      BsonNode y = ((BsonNode)arg0).getParent();
      // Nodes directly under an ArrayDocument report no parent, so the tree treats them as roots.
      // This matches getElements, which shows the ArrayDocument's first element as the root.
      if (y instanceof ArrayDocument) {
        return null;
      } else {
        return y;
      }
    }
    return null;
  }

  @Override
  public boolean hasChildren(Object arg0) {
    // Documents always get an expander, even before their children are loaded.
    if (arg0 instanceof DocumentNode) { // always yes
      return true;
    } else if (arg0 instanceof BsonNode) {
      return ((BsonNode)arg0).hasChildren();
    } else if (arg0 instanceof NamedGroup) {
      return ((NamedGroup)arg0).getChildren().size() > 0;
    } else {
      return false;
    }
  }

  /**
   * Returns the top-level elements of the given input.
   */
  @Override
  public Object[] getElements(Object arg0) {
    // elements may arrive as NamedGroup, ArrayList or node arrays
    if (arg0 instanceof NamedGroup) {
      NamedGroup w = (NamedGroup) arg0;
      // When the first child is an ArrayDocument, only that document's first element is shown. Any
      // other children of the group are not listed.
      if (w.getChildAt(0) instanceof ArrayDocument) {
        return new Object[] {((ArrayDocument)w.getChildAt(0)).getFirstElement()};
      } else {
        return w.getChildren().toArray();
      }
    }
    else if (arg0 instanceof ArrayList<?>) {
      return ((ArrayList)arg0).toArray();
    }
    else if (arg0 instanceof DocumentNode[]) {
      // Node arrays are returned as they are, so the viewer shares the caller's array.
      return (DocumentNode[]) arg0;
    }
    else if (arg0 instanceof BsonNode[]) {
      return (BsonNode[]) arg0;
    }
    return new Object[0];
  }

  @Override
  public void dispose() {
  }

  @Override
  public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
  }

  public boolean isLazy() {
    return lazy;
  }

  public void setLazy(boolean lazy) {
    this.lazy = lazy;
  }

}
