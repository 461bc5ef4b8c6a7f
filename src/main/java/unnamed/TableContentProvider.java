/*
 * Feeds a flat table: a NamedGroup's own array, an ArrayValue's elements or an ObjectCursor's
 * documents become the rows, and null or any other input gives an empty table. The viewer passed
 * to the constructor is not kept.
 */
package unnamed;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;

public class TableContentProvider implements IStructuredContentProvider {

  public TableContentProvider(TableViewer viewer)
  {
  }

  public void dispose() {
  }

  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
  }

  @Override
  public Object[] getElements(Object inputElement) {
    if (inputElement == null) {
      return new Object[0];
    }
    if (inputElement instanceof NamedGroup) {
      return ((NamedGroup)inputElement).toArray();
    }
    else if (inputElement instanceof ArrayValue) {
      return ((ArrayValue)inputElement).getElements().toArray();
    }
    else if (inputElement instanceof ObjectCursor) {
      return ((ObjectCursor)inputElement).getDocuments().toArray();
    }
    return new Object[0];
  }

}
