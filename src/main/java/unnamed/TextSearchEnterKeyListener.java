/*
 * Calls the host's clearFilter when Enter (SWT.CR) is pressed in the search text of a text search
 * condition.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class TextSearchEnterKeyListener extends KeyAdapter {
  
  final FilterConditionEditor row;
  
  TextSearchEnterKeyListener(FilterConditionEditor row) {
    this.row = row;
  } 
 
  @Override
  public void keyPressed(KeyEvent e) {
    if (e.keyCode == SWT.CR) {
      row.host.clearFilter();
    }
  }
}
