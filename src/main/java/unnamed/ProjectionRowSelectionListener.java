/*
 * Turns each change of the include/exclude drop-down into a call to onIncludeChanged.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ProjectionRowSelectionListener extends SelectionAdapter {

	final ProjectionRow row;
	final ProjectionRowListener listener;

	ProjectionRowSelectionListener(ProjectionRow row, ProjectionRowListener listener) {
		this.row = row;
		this.listener = listener;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		boolean included = row.includeCombo.getSelectionIndex() == 0;
		// This is false only when exclude is chosen and the trimmed text is "_id". For example,
		// "_id" with include gives true, and " _id " with exclude gives false.
		boolean canBeIncluded = included || !row.textField.getText().trim().equals("_id");
		listener.onIncludeChanged(row, included, canBeIncluded);
	}
}
