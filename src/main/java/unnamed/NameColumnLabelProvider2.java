package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Provides labels for each row in the role list table. In particular, this
 * is responsible for the name of the role and its icon.
 * 
 */
class NameColumnLabelProvider2 extends ColumnLabelProvider {
	final RoleEditDialog dialog;

	/**
	 * Constructor. Stores the associated dialog.
	 *
	 * @param dialog the associated dialog. Never <code>null</code>.
	 */
	NameColumnLabelProvider2(final RoleEditDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * @see org.eclipse.jface.viewers.ColumnLabelProvider#getText(java.lang.Object)
	 */
	@Override
	public String getText(final Object element) {
		// Non-Role elements, including null, get an empty name instead of a cast failure.
		if (null == element || !(element instanceof Role)) {
			return ""; //$NON-NLS-1$
		}
		
		final Role role= (Role)element;
		return role.getName();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ColumnLabelProvider#getImage(java.lang.Object)
	 */
	@Override
	public Image getImage(final Object element) {
		if (null == element || !(element instanceof Role)) {
			// Non-Role rows fall back to the default ColumnLabelProvider image.
			return super.getImage(element);
		}
		
		final Role role = (Role)element;
		// The image comes from ImageCache by icon path, so this provider neither creates nor
		// disposes it.
		return ImageCache.getImage(role.getIconPath());
	}
}
