/*
 * Clears the operations view when the mouse is released over the label, skipping the release while
 * the label's data holds the marker "exited".
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class ClearLabelMouseListener extends MouseAdapter {
	ClearLabelMouseListener(MainWindow owner, Label label) {
		this.owner = owner;
		this.label = label;
	}

	public void mouseUp(MouseEvent e) {
		if ("exited".equals(label.getData())) {
			return;
		}

		owner.operationsView.clear();
	}

	final Label label;
	final MainWindow owner;
}
