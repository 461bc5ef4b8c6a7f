/*
 * Lets the Delete key remove roles in the role manager panel by calling removeRoles; other keys
 * are ignored.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class DeleteKeyListener4 extends KeyAdapter {

  final RoleManagerPanel view;

  DeleteKeyListener4(RoleManagerPanel v) {
    this.view = v;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    if (e.keyCode == SWT.DEL) {
      view.removeRoles();
    }
  }

}
