package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Hex/Base64 switch: takes the selected encoding and shows the data in it again.
 */
class ApplyBinaryListener extends SelectionAdapter {
  final BinaryDataEditor editor;

  ApplyBinaryListener(BinaryDataEditor editor) {
    this.editor = editor;
  }

  @Override
  public void widgetSelected(SelectionEvent event) {
    // Between the two radio events neither button may be selected yet; the encoding stays then.
    if (editor.selectedEncoding() == null) {
      return;
    }
    editor.encoding = editor.selectedEncoding();
    if (editor.data != null) {
      editor.setBytes(editor.data);
    }
  }
}
