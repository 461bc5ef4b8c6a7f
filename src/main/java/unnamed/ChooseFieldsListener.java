/*
 * Forwards a click on the CSV "Choose Fields..." button to the export dialog, which opens the
 * field chooser and stores the chosen fields.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ChooseFieldsListener extends SelectionAdapter
{
   final ExportDialog outer;

   ChooseFieldsListener(ExportDialog dialog)
   {
      super();
      outer = dialog;
   }

   public void widgetSelected(SelectionEvent event)
   {
      outer.chooseFields();
   }
}
