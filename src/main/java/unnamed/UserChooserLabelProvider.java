/*
 * Labels users in the user selection dialog's table as name @ database, each with a fixed user
 * icon.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

class UserChooserLabelProvider extends ColumnLabelProvider {

  final UserSelectionDialog dialog;

  UserChooserLabelProvider(UserSelectionDialog d) {
    dialog = d;
  }

  @Override
  public String getText(Object element) {
    if (null != element && element instanceof User) {
      User u = (User) element;
      return u.getName() + " @ " + u.getDatabase();
    }

    // Null or non-user elements get an empty label rather than the base provider's text.
    return "";
  }

  @Override
  public Image getImage(Object element) {
    if (null != element && element instanceof User) {
      return ImageCache.getImage("/t3/utils/fc/users/16x16/user_green.png");
    }

    return super.getImage(element);
  }
}
