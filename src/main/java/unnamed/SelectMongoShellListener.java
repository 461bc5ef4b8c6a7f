/*
 * Switches the JSON view to ExportFormat.JSON_MONGO_SHELL. Of the three format menu items it
 * leaves only its own checked, re-renders the current documents, and records and saves the choice
 * in AppPreferences.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selects the mongo shell format for the JSON view
 */
class SelectMongoShellListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	SelectMongoShellListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		owner.jsonMongoShellItem.setSelection(true);
		owner.jsonSimpleItem.setSelection(false);
		owner.jsonExportItem.setSelection(false);

		// The format is set before renderDocuments, so the redraw uses it.
		owner.viewHost.getJsonView().setFormat(ExportFormat.JSON_MONGO_SHELL);
		owner.viewHost.getJsonView().renderDocuments(owner.viewHost.getCurrentDocuments(), true);

		AppPreferences.instance.setJsonViewFormat(ExportFormat.JSON_MONGO_SHELL);
		AppPreferences.instance.saveProperties();
	}

}
