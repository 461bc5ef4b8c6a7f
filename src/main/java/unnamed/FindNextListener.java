/*
 * Selection listener that runs a forward search in its SearchableEditor, passing the current
 * find-field text and the Match Case state to findText with SWT.DOWN.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FindNextListener extends SelectionAdapter {
      FindNextListener(final SearchableEditor owner) {
      this.owner = owner;
   }


   final SearchableEditor owner;

      @Override
      public void widgetSelected(SelectionEvent e) {
         owner.findText(owner.findText.getText(), SWT.DOWN, owner.matchCaseButton.getSelection());
      }
}
