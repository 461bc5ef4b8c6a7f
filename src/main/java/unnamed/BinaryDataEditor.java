package unnamed;

import com.google.common.io.BaseEncoding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Editor for binary data. Provides import and export function for files.
 *
 */
public class BinaryDataEditor extends BinaryEditorBase {
  /**
   * Editable text area
   */
  Text text;
  private Button importButton;
  private Button exportButton;
  private Button editInPlaceButton;
  /** 
   * Label with binary data size information 
   */
  Label sizeLabel;
  /** 
   * Byte array to Hex string conversion button 
   */
  Button hexButton;
  /** 
   * Byte array to Base64 conversion button
   */
  Button base64Button;
  /** 
   * The value encoding for displaying and editing as string. Default is Hex. 
   */
  BaseEncoding encoding = null;

  /** 
   * The raw byte array data 
   */
  byte[] data;

  /**
   * Composite for editing the value of binary fields.
   *
   * @param parent the parent
   * @param style the style
   */
  public BinaryDataEditor(Composite parent, int style) {
    super(parent, style);
    // Two columns: the text area spans five rows on the left, beside the five stacked buttons.
    GridLayout layout = new GridLayout(2, false);
    layout.verticalSpacing = 10;
    layout.horizontalSpacing = 10;
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    setLayout(layout);

    text = new Text(this,
        SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.MULTI);
    text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 5));
    // Read-only until Edit in place is chosen; getValue decodes the text only while it is
    // editable.
    text.setEditable(false);

    importButton = new Button(this, SWT.NONE);
    importButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
    importButton.setText("Import file...");
    importButton.addSelectionListener(new ImportFileListener(this));

    exportButton = new Button(this, SWT.NONE);
    exportButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
    exportButton.setText("Export file...");
    exportButton.addSelectionListener(new ExportFileListener(this));

    Button pasteButton = new Button(this, SWT.NONE);
    pasteButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
    pasteButton.setText("Paste file");
    pasteButton.addSelectionListener(new PasteFileListener(this));

    editInPlaceButton = new Button(this, SWT.NONE);
    editInPlaceButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
    editInPlaceButton.setText("Edit in place");
    editInPlaceButton.addSelectionListener(new EditInPlaceListener(this));

    Button reloadButton = new Button(this, SWT.NONE);
    reloadButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
    reloadButton.setText("Reset");
    reloadButton.addSelectionListener(new ClearBinaryListener(this));

    Composite editComposite = new Composite(this, SWT.NONE);
    // Reuses the two-column layout so Hex and Base64 sit side by side below the text area.
    editComposite.setLayout(layout);
    editComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));

    this.hexButton = new Button(editComposite, SWT.RADIO);
    this.hexButton.setText("Hex");
    // A radio switch also fires on the button being deselected, so this one listener sees changes
    // in both directions.
    this.hexButton.addSelectionListener(new ApplyBinaryListener(this));

    this.base64Button = new Button(editComposite, SWT.RADIO);
    this.base64Button.setText("Base64");

    // set default to hex
    hexButton.setSelection(true);
    // Must come after setSelection; with no radio selected, selectedEncoding returns null.
    encoding = selectedEncoding();

    sizeLabel = new Label(this, SWT.NONE);
    sizeLabel.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false, 2, 1));
    sizeLabel.setForeground(this.getDisplay().getSystemColor(33));
  }

  /**
   * Import a file from path.
   * 
   * @param filePath path to file
   */
  final void importFile(String filePath) {
    File file = new File(filePath);

    try {
      // Files over 100,000 bytes need confirmation; declining keeps the current data unchanged.
      long fileSize = Files.size(file.toPath());
      if (fileSize > 100_000) {
        if (!MessageDialog.openConfirm(getShell(), "Import File", String
            .format("The selected file has size of %d bytes.%n%nAre you sure you want to load this file?", fileSize))) {
          return;
        }
      }

      setBytes(com.google.common.io.Files.toByteArray(file));
    } catch (IOException e) {
      // Errors from reading the size and from reading the content both end in this dialog.
      MessageDialog.openError(getShell(), "Import File", "Error accessing the file:\n" + e.getMessage());
    }
  }

  /**
   * Write the binary data of the field into a file.
   * 
   * @param filePath path to file
   */
  final void exportFile(String filePath) {
    // Writes the whole array, not the 128-byte preview; on failure the success message is skipped.
    try (FileOutputStream stream = new FileOutputStream(filePath)) {
      stream.write(data);
    } catch (Exception e) {
      MessageDialog.openError(getShell(), "Export File", "Error writing to file:\n" + e.getMessage());
      return;
    }

    MessageDialog.openInformation(getShell(), "Export File", "" + data.length + "bytes exported to " + filePath);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public byte[] getValue() {
    // only decode when edit was active
    if (text.getEditable()) {
      String textValue = text.getText();
      if (encoding.equals(BaseEncoding.base16())) {
        // hex string may not contain lower-case characters
        textValue = textValue.toUpperCase();
      }
      // Replaces data with the edited text; malformed text makes the decoder throw
      // IllegalArgumentException.
      data = encoding.decode(textValue);
    }
    return data;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setBytes(byte[] data) {
    // Returns to read-only preview mode and re-enables the encoding choice that in-place editing
    // locks.
    this.data = data;
    text.setEditable(false);
    hexButton.setEnabled(true);
    base64Button.setEnabled(true);

    // encode at most first 128 bytes as string
    byte[] byteCopy = Arrays.copyOfRange(data, 0, Math.min(128, data.length));
    String textValue = encoding.encode(byteCopy);
    // Example: 300 bytes show the first 128 encoded, followed by the marker.
    if (byteCopy.length < data.length) {
      textValue += " (...)";
    }
    text.setText(textValue);

    this.sizeLabel.setText(String.format("Binary data size: %d bytes", data.length));
    this.sizeLabel.setVisible(true);
    // Same 1000-byte limit that EditInPlaceListener checks again.
    editInPlaceButton.setEnabled(data.length <= 1000);
  }

  /**
   * Returns the selected encoding.
   * @return base16 if Hex is selected, base64 if Base64 is selected, <tt>null</tt> otherwise.
   */
  protected BaseEncoding selectedEncoding() {
    if (hexButton.getSelection()) {
      return BaseEncoding.base16();
    }
    if (base64Button.getSelection()) {
      return BaseEncoding.base64();
    }
    return null;
  }
}
