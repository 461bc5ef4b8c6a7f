/*
 * Switches the binary editor's text area into edit mode, showing the full value in the current
 * encoding so getValue decodes the typed text back into bytes.
 */
package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener to edit value directly in editor.
 *
 */
class EditInPlaceListener extends SelectionAdapter {
  final BinaryDataEditor editor;

  EditInPlaceListener(BinaryDataEditor editor) {
    super();
    this.editor = editor;
  }

  @Override
  public void widgetSelected(SelectionEvent event) {
    // do not switch from edit mode into edit mode
    if (editor.text.getEditable()) {
      return;
    }

    // Above 1000 bytes editing is refused, matching the limit setBytes uses to enable this button.
    if ((editor.data != null) && (editor.data.length > 1000)) {
      MessageDialog.openInformation(editor.getShell(), "Binary data too large",
          "In-Place editing of larger objects is not available at the moment.");
      return;
    }

    if (editor.data == null) {
      editor.text.setText(""); //$NON-NLS-1$
    } else {
      editor.text.setText(editor.encoding.encode(editor.data));
    }

    editor.text.setEditable(true);
    editor.text.setFocus();
    editor.sizeLabel.setVisible(false);
    // The encoding radios are locked while editing so getValue decodes with the same encoding the
    // text was written in.
    editor.hexButton.setEnabled(false);
    editor.base64Button.setEnabled(false);
  }
}
