/*
 * Lets the user pick a file and passes its path to the editor's importFile, which confirms files
 * over 100,000 bytes and reports read errors itself.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;
import org.pmw.tinylog.Logger;

/**
 * Listener to open import file dialog.
 *
 */
class ImportFileListener extends SelectionAdapter {
  final BinaryDataEditor editor;

  ImportFileListener(BinaryDataEditor editor) {
    super();
    this.editor = editor;
  }

  @Override
  public void widgetSelected(SelectionEvent event) {
      String filePath = null;
      try {
        FileDialog fileDialog = new FileDialog(editor.getShell());
        fileDialog.setText("Select file to import");

        fileDialog.setFilterExtensions(new String[]{"*.*"});
        filePath = fileDialog.open();

        // A cancelled dialog yields null and leaves the data untouched.
        if (null != filePath) {
          editor.importFile(filePath);
        }
      } catch (Throwable e) {
        // Anything else thrown by the dialog or the import is shown to the user and logged rather
        // than propagated.
        MessageDialog.openError(editor.getShell(), "Execution Error", "Could not execute the operation. Please try again.");
        Logger.error(e, "Could not execute the operation. Please try again.");
      }
  }
}
