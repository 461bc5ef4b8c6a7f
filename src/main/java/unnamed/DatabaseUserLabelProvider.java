/*
 * Labels viewer elements: a user shows its name with a fixed user icon, a role shows name@database
 * with the icon from its own icon path, and anything else falls back to the base provider.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

public class DatabaseUserLabelProvider extends ColumnLabelProvider {

  @Override
  public String getText(Object element) {
    if (element instanceof User) {
      return ((User) element).getName();
    }
    if (element instanceof Role) {
      Role r = (Role) element;
      // For example, a role named reader in database sales shows as reader@sales.
      return r.getName() + '@' + r.getDatabase();
    }

    return super.getText(element);
  }

  @Override
  public Image getImage(Object element) {
    if (element instanceof User) {
      return ImageCache.getImage("/t3/utils/fc/users/16x16/user_green.png");
    }

    if (element instanceof Role) {
      return ImageCache.getImage(((Role) element).getIconPath());
    }

    return super.getImage(element);
  }

}
