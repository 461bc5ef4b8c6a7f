package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * A listener for change events for values that are not text editors
 */
 class ValueWidgetChangeListener implements ModifyListener {
   
   final FilterConditionEditor row; 
  
   ValueWidgetChangeListener(FilterConditionEditor row) {
     this.row = row;
   }

  @Override
  public void modifyText(ModifyEvent e) {
    // Same notice as for text edits of the first value.
    row.host.onFilterChanged();
  }
}
