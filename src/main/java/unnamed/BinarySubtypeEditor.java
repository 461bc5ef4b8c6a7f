/*
 * Edits a binary value as text through one ByteEncoder fixed by subtype at construction: setBytes
 * writes codec.toString of the bytes, each edit reruns validate, and getValue converts the current
 * text back with codec.toBytes.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Editor for the 16-byte subtypes: legacy UUID (3), UUID (4) and MD5 (5), edited as text through
 * the subtype's codec.
 */
public class BinarySubtypeEditor extends BinaryEditorBase {

  final ByteEncoder codec;
  final Text text;
  final Label messageLabel;

  public BinarySubtypeEditor(Composite parent, int subtype) {
    super(parent, subtype);
    if (subtype == BinarySubtypes.UUID_LEGACY) {
      codec = new TransformingCodec();
    } else if (subtype == BinarySubtypes.UUID) {
      codec = new UuidStringCodec();
    } else {
      // Every subtype other than the two tested above, whatever its number, gets this codec.
      codec = new HexUuidCodec();
    }
    GridLayout layout = new GridLayout(2, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    setLayout(layout);

    text = new Text(this, SWT.BORDER);
    text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    // SWT fires modify events for programmatic setText as well, so setBytes and the Generate
    // button also trigger validation.
    text.addModifyListener(e -> validate());

    Button generateButton = new Button(this, SWT.NONE);
    generateButton.setText("Generate");
    generateButton.addListener(SWT.Selection, e -> text.setText(codec.getName()));

    messageLabel = new Label(this, SWT.NONE);
    messageLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
  }

  /**
   * Shows the codec's message while the text does not convert.
   */
  void validate() {
    try {
      // The converted bytes are discarded; only whether toBytes throws IllegalArgumentException
      // decides which message shows.
      codec.toBytes(text.getText());
      messageLabel.setText("");
    } catch (IllegalArgumentException e) {
      messageLabel.setText(codec.encodeString(text.getText()));
    }
  }

  @Override
  public byte[] getValue() {
    return codec.toBytes(text.getText());
  }

  @Override
  public void setBytes(byte[] data) {
    text.setText(codec.toString(data));
  }
}
