/*
 * Reads and writes a control's text and selection range through one interface, so callers treat
 * text fields and combo boxes alike.
 */
package unnamed;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

public interface ControlAccessor {
	String getControlContents(Control control);

	void setControlContents(Control control, String value);

	void setSelectionRange(Control control, int start, int stop);

	Point getSelection2(Control control);
}
