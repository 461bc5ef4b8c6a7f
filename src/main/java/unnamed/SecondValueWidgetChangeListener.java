package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/** A listener for change events for other than text values */
class SecondValueWidgetChangeListener implements ModifyListener {

  final FilterConditionEditor row;
    
  SecondValueWidgetChangeListener(FilterConditionEditor row) {
    this.row = row;
  }
  
  @Override
  public void modifyText(ModifyEvent e) {
    // Same notice as for text edits of the second value.
    row.host.onFilterChanged();
  }
}
