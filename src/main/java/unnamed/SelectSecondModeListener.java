/*
 * Switches document keys to their natural order. It unchecks the alpha sort item and checks the
 * natural one, reloads the tree and the table with false, then stores and saves the preference.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selects the natural order of the document keys
 */
class SelectSecondModeListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	SelectSecondModeListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		owner.sortAlphaItem.setSelection(false);
		owner.sortNaturalItem.setSelection(true);

		owner.viewHost.getTreeView().reload(false);
		owner.viewHost.getTableView().setSorted(false);
		AppPreferences.instance.setAlphaKeysSort(false);
		// Saving at once keeps the stored properties in step with the choice just made.
		AppPreferences.instance.saveProperties();
	}

}
