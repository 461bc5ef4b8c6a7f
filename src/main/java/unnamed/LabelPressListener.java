/*
 * Darkens a label and marks its data "md" on mouse press. On release it restores the hover gray
 * and clears the mark, unless a pointer move has marked it "exited". It shares the label's data as
 * state with the hover and exit listeners.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

final class LabelPressListener extends MouseAdapter {
	final Label label;

	LabelPressListener(Label label) {
		this.label = label;
	}

	@Override
	public void mouseDown(MouseEvent e) {
		label.setBackground(label.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		label.setData("md"); //$NON-NLS-1$
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// An "exited" mark stays in the data until the next press overwrites it with "md".
		if ("exited".equals(label.getData())) { //$NON-NLS-1$
			return;
		}
		label.setBackground(label.getDisplay().getSystemColor(SWT.COLOR_GRAY));
		label.setData(null);
	}
}
