/*
 * Reloads the follow-reference dialog's collection list whenever a database is picked from its
 * database combo.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DatabaseComboSelectionListener extends SelectionAdapter {
	final FollowReferenceDialog dialog;
	
	DatabaseComboSelectionListener(FollowReferenceDialog dialog) {
		this.dialog = dialog;
	}
	
	public void widgetSelected(SelectionEvent e) {
		// The old names are removed first, so the list holds only the collections of the database
		// now shown in the combo.
		dialog.collectionCombo.removeAll();
		for (String name : dialog.connection.getOrLoadCollectionNames(dialog.databaseCombo.getText(), false, null)) {
			dialog.collectionCombo.add(name);
		}
	}
}
