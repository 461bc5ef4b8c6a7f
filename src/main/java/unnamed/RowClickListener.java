package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Label;

class RowClickListener extends MouseAdapter {
	final Label label;
	final BreadcrumbBar panel;
	final int index;
	final String value;
	final ClickableLabelRow row;

	public void mouseDown(final MouseEvent e) {
		this.label.setBackground(this.label.getDisplay()
				.getSystemColor(18));
	}

	/**
	 * Coordinates are relative to the label, so they are checked against all four edges. The
	 * position comes from the last move event, not from this release.
	 */
	public void mouseUp(final MouseEvent e) {
		this.label.setBackground(this.label.getDisplay()
				.getSystemColor(19));
		final Point size = this.label.getSize();
		// Only count the click if the mouse was released over the label
		if (this.row.mouseX >= 0 && this.row.mouseX < size.x
				&& this.row.mouseY >= 0 && this.row.mouseY < size.y) {
			this.panel.listener.onItemChange(this.index,
					this.value);
		}
	}

	RowClickListener(final ClickableLabelRow row,
			final Label label,
			final BreadcrumbBar panel,
			final int index,
			final String value) {
		this.row = row;
		this.label = label;
		this.panel = panel;
		this.index = index;
		this.value = value;
	}
}
