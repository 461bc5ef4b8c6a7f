/*
 * Switches the import dialog's source when the source combo changes. Index 0 selects the
 * clipboard, 1 shows the file source and 2 the collection source; the last two are built inside
 * the composite given at construction. Any other index does nothing.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

class DestinationSelectListener extends SelectionAdapter {
	final Combo combo;
	final Composite composite;
	final ImportDocumentsDialog dialog;

	DestinationSelectListener(ImportDocumentsDialog dialog, Combo combo, Composite composite) {
		this.dialog = dialog;
		this.combo = combo;
		this.composite = composite;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (this.combo.getSelectionIndex() == 0) {
			this.dialog.selectClipboardSource();
		} else if (this.combo.getSelectionIndex() == 1) {
			this.dialog.showFileSource(this.composite);
		} else if (this.combo.getSelectionIndex() == 2) {
			this.dialog.showCollectionSource(this.composite);
		}
	}
}
