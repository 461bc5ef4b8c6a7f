/*
 * Switches document keys to alphabetical order. It checks the alpha sort item and unchecks the
 * natural one, reloads the tree and sorts the table with true, then stores and saves the
 * preference.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selects alphabetical sorting of the document keys
 */
class SelectFirstModeListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	SelectFirstModeListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		owner.sortAlphaItem.setSelection(true);
		owner.sortNaturalItem.setSelection(false);

		owner.viewHost.getTreeView().reload(true);
		owner.viewHost.getTableView().setSorted(true);
		AppPreferences.instance.setAlphaKeysSort(true);

		// Saving at once keeps the stored properties in step with the choice just made.
		AppPreferences.instance.saveProperties();
	}
}
