package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Displays the database represented by each element in the role list.
 * 
 */
class DatabaseColumnLabelProvider extends ColumnLabelProvider {
	final RoleEditDialog dialog;
	
	/**
	 * Constructor. Stores the associated dialog.
	 *
	 * @param dialog the associated dialog. Never <code>null</code>.
	 */
	DatabaseColumnLabelProvider(final RoleEditDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * @see org.eclipse.jface.viewers.ColumnLabelProvider#getText(java.lang.Object)
	 */
	@Override
	public String getText(final Object element) {
		// Any non-Role element, null included, shows an empty cell instead of a cast failure.
		if (null == element || !(element instanceof Role)) {
			return ""; //$NON-NLS-1$
		}
		
		final Role role= (Role)element;
		// The database is shown exactly as the Role returns it.
		return role.getDatabase();
	}
}
