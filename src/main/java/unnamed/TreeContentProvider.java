/*
 * Feeds a two-level tree: a collection input becomes the top-level rows, and each privilege row
 * expands into its actions, while every other element is a leaf.
 */
package unnamed;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TreeContentProvider implements ITreeContentProvider {

   @Override
	public Object[] getElements(final Object inputElement) {
		if (inputElement instanceof Collection) {
			return ((Collection) inputElement).toArray();
		}
		// Non-collection input, including null, shows an empty tree.
		return new Object[0];
	}

   @Override
	public Object[] getChildren(final Object parentElement) {
		if (parentElement instanceof Privilege) {
			return ((Privilege)parentElement).getActions().toArray();
		}
		return new Object[0];
	}

   @Override
	public Object getParent(final Object element) {
		// Parents are not tracked, so null is returned for every element.
		return null;
	}

   @Override
	public boolean hasChildren(final Object element) {
		if (element instanceof Privilege) {
			return ((Privilege)element).getActions().size() > 0;
		}
		return false;
	}

   @Override
	public void dispose() {
		// empty
	}

   @Override
	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
		// empty
	}

}
