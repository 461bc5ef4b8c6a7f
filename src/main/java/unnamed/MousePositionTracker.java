/*
 * Copies each pointer move over the label into the row's mouseX and mouseY, so that on release
 * RowClickListener can test whether the pointer is still inside.
 */
package unnamed;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;

class MousePositionTracker implements
		MouseMoveListener {
	final ClickableLabelRow row;

	public void mouseMove(final MouseEvent e) {
		this.row.mouseX = e.x;
		this.row.mouseY = e.y;
	}

	MousePositionTracker(final ClickableLabelRow row) {
		this.row = row;
	}
}
