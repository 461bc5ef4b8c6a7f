/*
 * Switches the JSON view to ExportFormat.JSON_MONGOEXPORT. Of the three format menu items it
 * leaves only its own checked, re-renders the current documents, and records and saves the choice
 * in AppPreferences.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selects the mongoexport format for the JSON view
 */
class SelectMongoExportListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	SelectMongoExportListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		owner.jsonMongoShellItem.setSelection(false);
		owner.jsonSimpleItem.setSelection(false);
		owner.jsonExportItem.setSelection(true);

		// The format is set before renderDocuments, so the redraw uses it.
		owner.viewHost.getJsonView().setFormat(ExportFormat.JSON_MONGOEXPORT);
		owner.viewHost.getJsonView().renderDocuments(owner.viewHost.getCurrentDocuments(), true);

		AppPreferences.instance.setJsonViewFormat(ExportFormat.JSON_MONGOEXPORT);
		AppPreferences.instance.saveProperties();
	}

}
