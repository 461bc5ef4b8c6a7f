/*
 * Puts a string on the system clipboard as plain text. It runs on the SWT display thread, where
 * ClipboardExportTask posts it with asyncExec. A failure is shown as an error dialog on the
 * exporter's shell.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

class ClipboardCopyRunnable implements Runnable
{
   final Display display;
   final String text;
   final ClipboardExportTask exporter;

   ClipboardCopyRunnable(ClipboardExportTask exporter, Display display, String text)
   {
      this.exporter = exporter;
      this.display = display;
      this.text = text;
   }

   @Override
   public void run()
   {
      Clipboard clipboard = null;
      
      try
      {
         // A new Clipboard is created on each run and released in the finally block, because it
         // holds native resources.
         clipboard = new Clipboard(display);
         TextTransfer textTransfer = TextTransfer.getInstance();
         clipboard.setContents(new Object[] { text }, new Transfer[] { textTransfer });
      }
      catch (Exception e)
      {
         // Reported in a dialog because this runs asynchronously and cannot return a status to the
         // export task.
         MessageDialog.openError(exporter.shell, "Export Documents",
               "Couldn't export to clipboard:\n" + e.getMessage());
      }
      finally
      {
         if (clipboard != null)
            clipboard.dispose();
      }
   }
}
