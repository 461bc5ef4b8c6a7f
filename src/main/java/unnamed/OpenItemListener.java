/*
 * Reacts to a viewer's open event by asking the role manager panel to edit the role.
 */
package unnamed;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

class OpenItemListener implements IOpenListener {

  final RoleManagerPanel view;

  OpenItemListener(RoleManagerPanel v) {
    this.view = v;
  }

  @Override
  public void open(OpenEvent event) {
    view.editRole();
  }

}
