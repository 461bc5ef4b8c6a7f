/*
 * Selection listener that opens its SearchableEditor's search bar with the replace row shown, by
 * calling showSearchBar(true, true).
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReplaceShowListener extends SelectionAdapter {
      ReplaceShowListener(final SearchableEditor owner) {
      this.owner = owner;
   }


   final SearchableEditor owner;

      @Override
      public void widgetSelected(SelectionEvent e) {
         owner.showSearchBar(true, true);
      }
}
