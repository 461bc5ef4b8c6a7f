/*
 * On a mouse release over the label, maximizes the operations area through the owner. Releases
 * while the label's data is "exited" are ignored.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;

class HideLabelMouseListener extends MouseAdapter {
	HideLabelMouseListener(MainWindow owner, Label label) {
		this.owner = owner;
		this.label = label;
	}

	public void mouseUp(MouseEvent e) {
		if ("exited".equals(label.getData())) {
			return;
		}

		owner.maximizeOperations();
	}

	final Label label;
	final MainWindow owner;
}
