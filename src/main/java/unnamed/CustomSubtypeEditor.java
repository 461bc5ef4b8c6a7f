package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Shown while the typed subtype is not one BinaryEditor can resolve; it holds no data.
 */
public class CustomSubtypeEditor extends BinaryEditorBase {

  public CustomSubtypeEditor(Composite parent, int subtype) {
    super(parent, subtype);
    setLayout(new GridLayout(1, false));
    new Label(this, SWT.NONE).setText("Unknown subtype: enter 0x followed by one or two hex digits.");
  }

  @Override
  public byte[] getValue() {
    throw new IllegalArgumentException("unknown subtype");
  }

  @Override
  public void setBytes(byte[] data) {
  }
}
