package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Data area of the binary editor for one subtype. BinaryEditor keeps it while the subtype stays
 * the same and builds another one when it changes.
 */
public abstract class BinaryEditorBase extends Composite {

  private final int subtype;

  public BinaryEditorBase(Composite parent, int subtype) {
    super(parent, SWT.NONE);
    this.subtype = subtype;
  }

  /**
   * @return the subtype this editor was made for, 0 to 255, or -1 for an unknown one.
   */
  public int getSubtype() {
    return subtype;
  }

  /**
   * @return the edited bytes
   * @throws IllegalArgumentException when the input can't be converted to bytes
   */
  public abstract byte[] getValue();

  public abstract void setBytes(byte[] data);
}
