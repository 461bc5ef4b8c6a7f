/*
 * Maps the index chosen in the conflict-mode combo to a document copy mode on the import dialog.
 * The order of the combo's items must therefore match cases 0 to 4.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

class ConflictModeSelectListener extends SelectionAdapter {
	final Combo combo;
	final ImportDocumentsDialog dialog;

	ConflictModeSelectListener(ImportDocumentsDialog dialog, Combo combo) {
		this.dialog = dialog;
		this.combo = combo;
	}

	public void widgetSelected(SelectionEvent e) {
		// An index outside 0 to 4, including -1 when nothing is selected, leaves the current mode
		// unchanged.
		switch (this.combo.getSelectionIndex()) {
		case 0:
			this.dialog.importMode = DocumentCopyMode.OVERWRITE_EXISTING;
			break;
		case 1:
			this.dialog.importMode = DocumentCopyMode.ALWAYS_INSERT_WITH_NEW_ID;
			break;
		case 2:
			this.dialog.importMode = DocumentCopyMode.INSERT_WITH_NEW_ID;
			break;
		case 3:
			this.dialog.importMode = DocumentCopyMode.SKIP;
			break;
		case 4:
			this.dialog.importMode = DocumentCopyMode.ABORT;
			break;
		}
	}
}
