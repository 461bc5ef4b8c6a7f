/*
 * On mouse-up, calls onShow and then stops if firstPageButton's data is "exited"; otherwise it
 * resets the skip field to 0 and refreshes the view.
 */
package unnamed;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class PageFirstListener extends MouseAdapter {

	final CurrentOperationsView view;

	PageFirstListener(CurrentOperationsView view) {
		this.view = view;
	}

	@Override
	public void mouseUp(MouseEvent e) {

		view.onShow();

		// Check button state
		if ("exited".equals(view.firstPageButton.getData())) {
			return;
		}

		this.view.skipText.setText("0");

		this.view.refresh();
	}
}
