/*
 * While a label's data is "md", set on mouse press, a move past its size marks it "exited" and
 * resets its background to the given color. The press listener then skips restoring the highlight
 * on release.
 */
package unnamed;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Label;

final class HoverExitListener implements MouseMoveListener {
	final Label label;
	final Color color;

	HoverExitListener(Label label, Color color) {
		this.label = label;
		this.color = color;
	}

	@Override
	public void mouseMove(MouseEvent e) {
		if ("md".equals(this.label.getData())) { //$NON-NLS-1$
			Point labelSize = this.label.getSize();
			// Coordinates are relative to the label, and only the right and bottom edges are
			// checked against its size.
			if ((e.x <= labelSize.x) && (e.y <= labelSize.y)) {
				return;
			}
			this.label.setData("exited"); //$NON-NLS-1$
			this.label.setBackground(this.color);
		}
	}
}
