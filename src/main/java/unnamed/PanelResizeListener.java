/*
 * Re-lays out the panel whenever the scrolled pane is resized, so the content width follows the
 * visible width.
 */
package unnamed;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

class PanelResizeListener extends ControlAdapter {

	final QueryBuilderPanel panel;

	PanelResizeListener(QueryBuilderPanel panel) {
		super();
		this.panel = panel;
	}

	public void controlResized(ControlEvent e) {
		panel.updateLayout();
	}

}
