/*
 * When the mouse is released over the hide label, asks the host to refresh its view. Nothing
 * happens if the label's data is the string exited.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class LabelClickListener extends MouseAdapter {

	final Label label;
	final PanelHost host;
	final QueryBuilderPanel panel;

	LabelClickListener(QueryBuilderPanel panel, Label label, PanelHost host) {
		super();
		this.panel = panel;
		this.label = label;
		this.host = host;
	}

	public void mouseUp(MouseEvent e) {
		if ("exited".equals(label.getData()))
			return;
		host.refreshView();
	}

}
