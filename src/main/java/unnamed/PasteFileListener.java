/*
 * Imports a file whose path was copied to the system clipboard, accepting exactly one path and
 * reporting zero or several as errors.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener to import a file pasted from the clipboard.
 *
 */
class PasteFileListener extends SelectionAdapter {
  final BinaryDataEditor editor;

  PasteFileListener(BinaryDataEditor editor) {
    super();
    this.editor = editor;
  }

  @Override
  public void widgetSelected(SelectionEvent event) {
    Clipboard clipboard = new Clipboard(editor.getDisplay());
    String[] filePaths = (String[]) clipboard.getContents(FileTransfer.getInstance());
    // The clipboard is released right after reading; the path array already read stays usable.
    clipboard.dispose();

    // getContents returns null when the clipboard holds no file list, which lands in the empty
    // branch.
    if ((filePaths != null) && (filePaths.length > 0)) {
      if (filePaths.length > 1) {
        MessageDialog.openError(editor.getShell(), "Too many input files in the clipboard",
            "You can paste only one file at once");
        return;
      }
      editor.importFile(filePaths[0]);
    } else {
      MessageDialog.openError(editor.getShell(), "Clipboard is empty", "Clipboard contains no files.");
    }
  }
}
