/*
 * Selection listener that runs a backward search in its SearchableEditor, passing the current
 * find-field text and the Match Case state to findText with SWT.UP.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FindPreviousListener extends SelectionAdapter {
      FindPreviousListener(final SearchableEditor owner) {
      this.owner = owner;
   }


   final SearchableEditor owner;

      @Override
      public void widgetSelected(SelectionEvent e) {
         owner.findText(owner.findText.getText(), SWT.UP, owner.matchCaseButton.getSelection());
      }
}
