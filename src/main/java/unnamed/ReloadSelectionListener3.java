/*
 * Reacts to a button selection by calling updateValueEditor on the owning DBRefEditor.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReloadSelectionListener3 extends SelectionAdapter {
  @Override 
  public void widgetSelected(SelectionEvent e) { 
    owner.updateValueEditor(); 
  } 

  final DBRefEditor owner;

  ReloadSelectionListener3(DBRefEditor owner) {
    super();
    this.owner = owner;
  }


} // end class ReloadSelectionListener3
