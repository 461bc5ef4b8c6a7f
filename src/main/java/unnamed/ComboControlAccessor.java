/*
 * Implements the control accessor for combo boxes by casting each Control to Combo, so passing
 * another control type throws ClassCastException.
 */
package unnamed;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;

public class ComboControlAccessor implements ControlAccessor {
	@Override
	public String getControlContents(Control control) {
		return ((Combo) control).getText();
	}

	@Override
	public void setControlContents(Control control, String value) {
		Combo combo = (Combo) control;
		// A value that matches an existing item selects that item; any other value is set as free
		// text. For example, with items "a" and "b", setting "c" only changes the text.
		int index = combo.indexOf(value);
		if (index != -1) {
			combo.select(index);
		} else {
			combo.setText(value);
		}
	}

	@Override
	public void setSelectionRange(Control control, int start, int stop) {
		((Combo) control).setSelection(new Point(start, stop));
	}

	@Override
	public Point getSelection2(Control control) {
		return ((Combo) control).getSelection();
	}
}
