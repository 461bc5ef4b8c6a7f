/*
 * Combo selection listener that first calls onShow. It then dispatches on the view's stored
 * getViewType, not the combo's new selection, to the matching canShow method; any other type does
 * nothing.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ViewModeListener extends SelectionAdapter {

	final CurrentOperationsView view;

	ViewModeListener(CurrentOperationsView view) {
		this.view = view;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		view.onShow();

		switch (view.getViewType()) {
			case TREE:
				view.canShowTreeView();
				break;

			case TABLE:
				view.canShowTableView();
				break;

			case JSON:
				view.canShowJsonView();
				break;

			default:
				break;
		}
	}
}
