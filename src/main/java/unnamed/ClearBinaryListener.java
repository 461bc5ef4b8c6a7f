package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Reset button: leaves in-place editing and shows the data as it was before the edit.
 */
class ClearBinaryListener extends SelectionAdapter {
  final BinaryDataEditor editor;

  ClearBinaryListener(BinaryDataEditor editor) {
    this.editor = editor;
  }

  @Override
  public void widgetSelected(SelectionEvent event) {
    editor.setBytes(editor.data == null ? new byte[0] : editor.data);
  }
}
