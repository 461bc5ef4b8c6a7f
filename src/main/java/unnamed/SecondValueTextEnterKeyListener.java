/*
 * Calls the host's clearFilter when Enter (SWT.CR) is pressed in the upper-bound text editor of a
 * range condition.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Notifies the host on enter press
 */
class SecondValueTextEnterKeyListener extends KeyAdapter {

  final FilterConditionEditor row;
  
  SecondValueTextEnterKeyListener(FilterConditionEditor row) {
    this.row = row;
  }
  
  @Override
  public void keyPressed(KeyEvent e) {
    if (e.keyCode == SWT.CR) {
      row.host.clearFilter();
    }
  }
}
