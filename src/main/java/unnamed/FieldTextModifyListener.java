/*
 * Relays each edit of a condition row's field-path text to the host's onFilterChanged callback.
 * FilterConditionEditor's constructor attaches it to that text box.
 */
package unnamed;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class FieldTextModifyListener implements ModifyListener {

  final FilterEditorCallbacks listener; // event handler
  final FilterConditionEditor row; // the original row that was manipulated.

  FieldTextModifyListener(FilterConditionEditor row, FilterEditorCallbacks listener) {
    this.row = row;
    this.listener = listener;
  }

  @Override
  public void modifyText(ModifyEvent e) {
    listener.onFilterChanged();
  }
}
