/*
 * Fills a description text field from JFace viewer selection events; each selectionChanged call
 * replaces the whole text, so nothing from an earlier selection remains.
 */
package unnamed;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the description of the action selected in either action list. Any other selection
 * clears the text.
 */
class ActionDetailsListener implements ISelectionChangedListener {
	final ResourceDialog dialog;
	final Text descText;

	ActionDetailsListener(ResourceDialog dialog, Text descText) {
		this.dialog = dialog;
		this.descText = descText;
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		// The cast expects a viewer that reports an IStructuredSelection; an empty one has size 0
		// and clears the text.
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		if (selection.size() == 1 && selection.getFirstElement() instanceof ActionInfo) {
			descText.setText(((ActionInfo) selection.getFirstElement()).getDescription());
		} else {
			descText.setText("");
		}
	}
}
