/*
 * Keeps the role manager panel's buttons in step with the viewer selection by calling
 * updateButtons on each selection change.
 */
package unnamed;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class SelectionChangeListener implements ISelectionChangedListener {

  final RoleManagerPanel view;

  SelectionChangeListener(RoleManagerPanel v) {
    this.view = v;
  }

  @Override
  public void selectionChanged(SelectionChangedEvent event) {
    view.updateButtons();
  }

}
