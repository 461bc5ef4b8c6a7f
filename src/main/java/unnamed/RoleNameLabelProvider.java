/*
 * Label provider for the Role column of the roles table. For a Role it shows the name and the icon
 * cached for the role's icon path. Other elements get empty text and the default image.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

class RoleNameLabelProvider extends ColumnLabelProvider {
    final UserDialog dialog;

    RoleNameLabelProvider(UserDialog dialog) {
        this.dialog = dialog;
    }

    @Override public String getText(Object element) {
        return element != null && element instanceof Role ? ((Role) element).getName() : "";
    }

    @Override public Image getImage(Object element) {
        return element != null && element instanceof Role ? ImageCache.getImage(((Role) element).getIconPath()) : super.getImage(element);
    }
}
