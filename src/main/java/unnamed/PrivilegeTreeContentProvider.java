package unnamed;

import java.util.Collection;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Supports content in a users-to-roles tree structure. The input is a collection
 * of top-level elements; users have their roles as children.
 * 
 */
public class PrivilegeTreeContentProvider implements ITreeContentProvider {
	public void dispose() {
	}

	public void inputChanged(final Viewer tree, final Object previousValues,
			final Object nextValues) {
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getElements(java.lang.Object)
	 */
	public Object[] getElements(final Object inputElement) {
		// Only a Collection input yields rows. Any other input, null included, shows an empty
		// tree.
		if (inputElement instanceof Collection<?>) {
			return ((Collection<?>) inputElement).toArray();
		}
		
		return new Object[0];
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
	 */
	public Object[] getChildren(final Object element) {
		if (element instanceof User) {
			final User user = (User) element;
			// Only users have children. The array is a copy, so later role changes show only after
			// a viewer refresh.
			return user.getRoles().toArray();
		}
		
		return new Object[0];
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
	 */
	public Object getParent(final Object element) {
		if (element instanceof Role) {
			// A Role points back to its User, which lets the viewer expand the tree to reveal a
			// role.
			return ((Role) element).getUser();
		}
		
		return null;
	}

	/**
	 * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
	 */
	public boolean hasChildren(final Object element) {
		if (element instanceof User) {
			// This must agree with getChildren, so a user without roles shows no expand arrow.
			return ((User) element).getRoles().size() > 0;
		}
		
		return false;
	}

}
