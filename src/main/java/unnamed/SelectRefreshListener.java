/*
 * Tells the editor's host that the filter changed each time the attached widget is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectRefreshListener extends SelectionAdapter {
  final FilterConditionEditor panel;

  SelectRefreshListener(FilterConditionEditor panel) {
    this.panel = panel;
  }


  public void widgetSelected(SelectionEvent event) {
    this.panel.host.onFilterChanged();
  }
}
