/*
 * Puts finished text into the system clipboard as plain text; ClipboardCsvExporter posts it to the
 * UI thread with asyncExec, where SWT clipboard access belongs.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;

class ClipboardCopyTask implements Runnable {
    final Display display;
    final String text;
    final ClipboardCsvExporter exporter;

    ClipboardCopyTask(ClipboardCsvExporter exporter, Display display, String text) {
        this.exporter = exporter;
        this.display = display;
        this.text = text;
    }

    @Override
    public void run() {
        Clipboard clipboard = null;
        try {
            clipboard = new Clipboard(display);
            TextTransfer textTransfer = TextTransfer.getInstance();
            clipboard.setContents(new Object[]{text}, new Transfer[]{textTransfer});
        } catch (Exception e) {
            // Failures are shown to the user in an error dialog parented to the exporter's shell,
            // not thrown.
            MessageDialog.openError(exporter.shell, "Export Documents", "Couldn't export to clipboard:\n" + e.getMessage());
        } finally {
            // The clipboard is disposed on every path, failure included, because an SWT Clipboard
            // holds native resources; the null check covers a failing constructor.
            if (clipboard != null)
                clipboard.dispose();
        }
    }
}
