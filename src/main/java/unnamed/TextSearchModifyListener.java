/*
 * Calls the host's onFilterChanged on each edit of a text search condition's search text.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextSearchModifyListener implements ModifyListener { 
  
  final FilterConditionEditor row;

  TextSearchModifyListener(FilterConditionEditor row) {
    this.row = row;
  }
  
  @Override
  public void modifyText(ModifyEvent e) {
    row.host.onFilterChanged();
  }

}
