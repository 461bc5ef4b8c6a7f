/*
 * Collapses the operations pane on a mouse release over the label, ignoring releases while the
 * label's data is "exited".
 */
package unnamed;

import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

class CollapsePanelMouseListener extends MouseAdapter {
	CollapsePanelMouseListener(MainWindow owner, Label label, SashForm sashForm, Composite panel) {
		this.owner = owner;
		this.label = label;
		this.sashForm = sashForm;
		this.panel = panel;
	}

	public void mouseUp(MouseEvent e) {
		if ("exited".equals(label.getData())) {
			return;
		}

		// Clearing the maximized control first lets every child of the sash form show again. Zero
		// spacing and a zero height hint then stop the hidden pane from keeping space in the grid
		// layout.
		sashForm.setMaximizedControl(null);
		((GridLayout) panel.getLayout()).verticalSpacing = 0;
		((GridData) owner.operationsPane.getLayoutData()).heightHint = 0;
		owner.operationsPane.setVisible(false);
		// Laying out with both flags applies the new sizes to the panel and all its descendants.
		panel.layout(true, true);
	}

	final Label label;
	final SashForm sashForm;
	final Composite panel;
	final MainWindow owner;
}
