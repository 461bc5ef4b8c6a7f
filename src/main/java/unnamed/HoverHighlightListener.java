/*
 * Highlights a breadcrumb label while the pointer is over it. Entering sets a system color as the
 * background, and leaving passes null, which restores the control's default background.
 */
package unnamed;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Label;

class HoverHighlightListener extends
		MouseTrackAdapter {
	final Label label;
	final ClickableLabelRow row;

	public void mouseEnter(final MouseEvent e) {
		this.label.setBackground(this.label.getDisplay()
				.getSystemColor(20));
	}

	public void mouseExit(final MouseEvent e) {
		this.label.setBackground(null);
	}

	HoverHighlightListener(
			final ClickableLabelRow row, final Label label) {
		this.row = row;
		this.label = label;
	}
}
