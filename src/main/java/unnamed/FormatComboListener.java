/*
 * Sets the dialog's export format from the format combo: index 0 selects mongo-shell JSON and
 * index 1 selects mongoexport JSON. Any other index leaves the format unchanged, but the hint is
 * still updated.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FormatComboListener extends SelectionAdapter
{
   final ExportCollectionsDialog owner;

   FormatComboListener(ExportCollectionsDialog dialog)
   {
      super();
      owner = dialog;
   }

   public void widgetSelected(SelectionEvent event)
   {
      switch(owner.formatCombo.getSelectionIndex())
      {
      case 0: 
         owner.exportFormat = ExportFormat.JSON_MONGO_SHELL;
         break;

      case 1: 
         owner.exportFormat = ExportFormat.JSON_MONGOEXPORT;
         break;
      }
      owner.updateFormatHint();
   }
}
