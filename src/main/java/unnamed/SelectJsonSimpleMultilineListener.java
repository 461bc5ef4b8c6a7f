/*
 * Switches the JSON view to ExportFormat.JSON_SIMPLE_MULTILINE. Of the three format menu items it
 * leaves only its own checked, re-renders the current documents, and records and saves the choice
 * in AppPreferences.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selects the simple multiline json format for the JSON view
 */
class SelectJsonSimpleMultilineListener extends SelectionAdapter {

	final AbstractDocumentsPanel owner;

	SelectJsonSimpleMultilineListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e) {

		owner.jsonMongoShellItem.setSelection(false);
		owner.jsonSimpleItem.setSelection(true);
		owner.jsonExportItem.setSelection(false);

		// The format is set before renderDocuments, so the redraw uses it.
		owner.viewHost.getJsonView().setFormat(ExportFormat.JSON_SIMPLE_MULTILINE);
		owner.viewHost.getJsonView().renderDocuments(owner.viewHost.getCurrentDocuments(), true);

		AppPreferences.instance.setJsonViewFormat(ExportFormat.JSON_SIMPLE_MULTILINE);
		AppPreferences.instance.saveProperties();
	}

}
