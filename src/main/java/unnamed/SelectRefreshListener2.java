/*
 * Does the same as SelectRefreshListener: each widget selection makes the editor's host handle a
 * filter change.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectRefreshListener2 extends SelectionAdapter {
  final FilterConditionEditor panel;

  SelectRefreshListener2(FilterConditionEditor panel) {
    this.panel = panel;
  }


  public void widgetSelected(SelectionEvent event) {
    this.panel.host.onFilterChanged();
  }
}
