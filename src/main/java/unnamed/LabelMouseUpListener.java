/*
 * Adds a row to the condition editor through the callbacks when a mouse button is released over
 * the label, but does nothing while the label's data is the string "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class LabelMouseUpListener extends MouseAdapter {
  final Label label;
  final FilterEditorCallbacks action;
  final FilterConditionEditor panel;

  LabelMouseUpListener(FilterConditionEditor panel, Label label, FilterEditorCallbacks action) {
    this.panel = panel;
    this.label = label;
    this.action = action;
  }


  public void mouseUp(MouseEvent e) {
    if ("exited".equals(this.label.getData()))
    {
      return;
    }
    
    action.addRow(panel);
  }
}
