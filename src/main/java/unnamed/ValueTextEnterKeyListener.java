/*
 * Calls the host's clearFilter when Enter (SWT.CR) is pressed in a condition row's first value
 * text editor.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class ValueTextEnterKeyListener extends KeyAdapter {

  final FilterConditionEditor row;

  ValueTextEnterKeyListener(FilterConditionEditor row) {
    this.row = row;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    if (e.keyCode == SWT.CR) {
      row.host.clearFilter();
    }
  }
}
