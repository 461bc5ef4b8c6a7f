/*
 * Forwards each Kill Operation button click to the view's killOperation, which handles the busy,
 * selection and confirmation checks.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class KillOperationListener extends SelectionAdapter {

	final CurrentOperationsView view;

	KillOperationListener(CurrentOperationsView view) {
		this.view = view;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {

		view.killOperation();
	}
}
