/*
 * Keeps the dialog's export scope in step with the source combo. Indexes 0, 1 and 2 follow the
 * order in which ExportDialog adds the items.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

class SourceComboListener extends SelectionAdapter
{
   final Combo combo;
   final ExportDialog outer;

   SourceComboListener(ExportDialog dialog, Combo combo)
   {
      super();
      outer = dialog;
      this.combo = combo;
   }

   public void widgetSelected(SelectionEvent event)
   {
      // An index outside 0 to 2, such as -1 when nothing is selected, matches no case and leaves
      // exportSource as it was.
      switch(combo.getSelectionIndex())
      {
      case 0: 
         outer.exportSource = ExportScope.SELECTED_DOCS;
         break;

      case 1: 
         outer.exportSource = ExportScope.CURRENT_QUERY;
         break;

      case 2: 
         outer.exportSource = ExportScope.ENTIRE_COLLECTION;
         break;
      }
   }
}
