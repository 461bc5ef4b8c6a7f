/*
 * Shows the CLIENT_ID button only while the tab given at construction is selected and hides it on
 * any other tab; AddDocumentDialog overrides getButton so this package class can reach it.
 */
package unnamed;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TabItem;

class JsonTabSelectionListener extends SelectionAdapter {
	final TabItem item;

	/**
	 * @param addDocumentDialog
	 * @param tab
	 */
	JsonTabSelectionListener(AddDocumentDialog addDocumentDialog, TabItem tab) {
		dialog = addDocumentDialog;
		item = tab;
	}

	public void widgetSelected(SelectionEvent e) {

		// set visibility of JSON button
		dialog.getButton(IDialogConstants.CLIENT_ID).setVisible(e.item == item);
	}
	final AddDocumentDialog dialog;
}
