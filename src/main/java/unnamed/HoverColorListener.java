/*
 * Paints a label in the system gray while the pointer is over it, and restores the given base
 * color when the pointer leaves. A null base color restores the label's default background.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Label;

final class HoverColorListener extends MouseTrackAdapter {
	final Label label;
	final Color baseColor;

	HoverColorListener(Label label, Color baseColor) {
		this.label = label;
		this.baseColor = baseColor;
	}

	@Override
	public void mouseEnter(MouseEvent e) {
		label.setBackground(label.getDisplay().getSystemColor(SWT.COLOR_GRAY));
	}

	@Override
	public void mouseExit(MouseEvent e) {
		label.setBackground(baseColor);
	}
}
