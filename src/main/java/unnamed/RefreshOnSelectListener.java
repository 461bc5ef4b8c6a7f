/*
 * Reloads and then redraws the role manager panel on selection.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Reloads and refreshes the panel on selection
 *
 */
class RefreshOnSelectListener extends SelectionAdapter {

  final RoleManagerPanel view;

  RefreshOnSelectListener(RoleManagerPanel v) {
    this.view = v;
  }

  @Override
  public void widgetSelected(SelectionEvent e) {
    // The reload comes first so that refresh shows the new data.
    view.refreshData();
    view.refresh();
  }
}
