/*
 * Implements the control accessor for text fields by casting each Control to Text, so other
 * control types throw ClassCastException. Unlike the combo accessor, setting contents always
 * replaces the whole text.
 */
package unnamed;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class TextControlAccessor implements ControlAccessor {
	@Override
	public String getControlContents(Control control) {
		return ((Text) control).getText();
	}

	@Override
	public void setControlContents(Control control, String text) {
		((Text) control).setText(text);
	}

	@Override
	public void setSelectionRange(Control control, int start, int stop) {
		((Text) control).setSelection(new Point(start, stop));

	}

	@Override
	public Point getSelection2(Control control) {
		return ((Text) control).getSelection();
	}
}
