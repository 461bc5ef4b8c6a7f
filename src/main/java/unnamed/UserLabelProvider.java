/*
 * Labels roles in the role manager panel with their name and the icon from their own icon path.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

class UserLabelProvider extends ColumnLabelProvider {

  final RoleManagerPanel view;

  UserLabelProvider(RoleManagerPanel v) {
    this.view = v;
  }

  @Override
  public String getText(Object element) {
    if (element != null && element instanceof Role) {
      return ((Role) element).getName();
    }

    // Anything that is not a role, including null, shows as <unknown>, and its image comes from
    // the base provider.
    return "<unknown>";
  }

  @Override
  public Image getImage(Object element) {
    if (null != element && element instanceof Role) {
      return ImageCache.getImage(((Role) element).getIconPath());
    }

    return super.getImage(element);
  }

}
