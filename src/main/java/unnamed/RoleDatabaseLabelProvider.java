/*
 * Label provider for the Database column of the roles table; it shows the role's database and
 * gives an empty string for nulls or non-Role elements.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class RoleDatabaseLabelProvider extends ColumnLabelProvider {
    final UserDialog dialog;

    RoleDatabaseLabelProvider(UserDialog dialog) {
        this.dialog = dialog;
    }

    @Override public String getText(Object element) {
        if (element == null || !(element instanceof Role)) return "";
        String db = ((Role) element).getDatabase();
        return db == null ? "" : db;
    }
}
