/*
 * Asks for a target path in a save dialog and hands it to the editor's exportFile, which writes
 * the raw bytes and reports success or failure itself.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;
import org.pmw.tinylog.Logger;

/**
 * Listener to open export file dialog.
 *
 */
class ExportFileListener extends SelectionAdapter {
  final BinaryDataEditor editor;

  ExportFileListener(BinaryDataEditor editor) {
    super();
    this.editor = editor;
  }

  @Override
  public void widgetSelected(SelectionEvent event) {
    String filePath = null;
    try {
      FileDialog fileDialog = new FileDialog(editor.getShell(), SWT.SAVE);
      fileDialog.setText("Select target");

      fileDialog.setFilterExtensions(new String[]{"*.*"});
      // With overwrite on, the dialog asks for confirmation before an existing file is chosen.
      fileDialog.setOverwrite(true);
      filePath = fileDialog.open();

      // open returns null when the dialog is cancelled, so nothing is written.
      if (null != filePath) {
        editor.exportFile(filePath);
      }
    } catch (Throwable e) {
      MessageDialog.openError(editor.getShell(), "Execution Error", "Could not execute the operation. Please try again.");
      Logger.error(e, "Could not execute the operation. Please try again.");
    }
  }
}
