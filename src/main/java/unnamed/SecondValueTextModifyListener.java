/*
 * Calls the host's onFilterChanged on every edit of the upper-bound value text of a range
 * condition.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class SecondValueTextModifyListener implements ModifyListener {
  
  final FilterConditionEditor row;
  
  SecondValueTextModifyListener(FilterConditionEditor row) {
    this.row = row;
  }
  
  @Override
  public void modifyText(ModifyEvent e) {
    row.host.onFilterChanged();
  }
}
