/*
 * Rebuilds the edit menu each time it opens, based on the selected collection, stats or GridFS
 * tab. Accelerators are set here and dropped on hide, and the copy items are relabelled or
 * disabled to match the selection.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class EditMenuListener extends MenuAdapter {
	EditMenuListener(MainWindow owner, Menu menu, MenuItem copyItem, MenuItem copyFieldItem,
			MenuItem copyDocumentItem, MenuItem pasteItem) {
		this.owner = owner;
		this.menu = menu;
		this.copyItem = copyItem;
		this.copyFieldItem = copyFieldItem;
		this.copyDocumentItem = copyDocumentItem;
		this.pasteItem = pasteItem;
	}

	public void menuShown(MenuEvent e) {
		owner.enableMenuItemsExcept(menu);

		DocumentPanel documentPanel = owner.selectedCollectionTab();
		BasePanel statsTab = owner.selectedStatsTab();

		// A document panel wins over a stats tab when both exist. Its flags get redoEnabled forced
		// true, and a stats tab's flags get it forced false.
		MenuState selectionMenuFlags = null;
		if (documentPanel != null) {
			selectionMenuFlags = documentPanel.getSelectionMenuFlags();
			selectionMenuFlags.redoEnabled = true;
		} else if (statsTab != null) {
			selectionMenuFlags = statsTab.getSelectionMenuFlags();
			selectionMenuFlags.redoEnabled = false;
		}

		GridFsBrowser selectedGridFsTab = owner.selectedGridFsTab();

		copyItem.setAccelerator(SWT.MOD1 + 'C');

		// This first test covers the case where both tabs are null, so each later branch that
		// reads selectionMenuFlags has it set. For example, with no panel but a GridFS tab the
		// item stays "&Copy", and selectAllEnabled is checked before undoEnabled.
		if (documentPanel == null && statsTab == null) {
			if (selectedGridFsTab != null) {
				copyItem.setText("&Copy");
			} else {
				copyItem.setEnabled(false);
			}
		} else if (documentPanel != null && documentPanel.isJsonView()) {
			copyItem.setText("&Copy");
		} else if (selectionMenuFlags.selectAllEnabled) {
			copyItem.setText("&Copy Value");
		} else if (selectionMenuFlags.undoEnabled) {
			copyItem.setText("&Copy Selected Items");
		} else {
			copyItem.setEnabled(false);
		}

		copyFieldItem.setAccelerator(SWT.MOD1 + SWT.ALT + 'C');

		if (documentPanel == null && statsTab == null) {
			copyFieldItem.setEnabled(false);
		} else if (documentPanel != null && documentPanel.isJsonView()) {
			copyFieldItem.setText("&Copy Field");
			copyFieldItem.setEnabled(false);
		} else if (selectionMenuFlags.selectAllEnabled) {
			copyFieldItem.setText("&Copy Field");
		} else {
			copyFieldItem.setEnabled(false);
		}

		copyDocumentItem.setAccelerator(SWT.SHIFT | SWT.MOD1 | 'C');

		// Unlike the two items above, JSON view is not checked here; only the selection flags
		// decide.
		if (documentPanel == null && statsTab == null) {
			copyDocumentItem.setEnabled(false);
		} else if (selectionMenuFlags.selectAllEnabled) {
			copyDocumentItem.setText("&Copy Document");
		} else if (selectionMenuFlags.undoEnabled) {
			copyDocumentItem.setText("&Copy Selected Documents");
		} else {
			copyDocumentItem.setEnabled(false);
		}

		// Paste is the only item set both ways, and it follows only whether a document panel is
		// selected.
		pasteItem.setAccelerator(SWT.MOD1 + 'V');
		pasteItem.setEnabled(documentPanel != null);
	}

	public void menuHidden(MenuEvent e) {
		// Clearing the accelerators on hide undoes setting them on show.
		owner.clearAcceleratorsExcept(menu);
	}

	final Menu menu;
	final MenuItem copyItem;
	final MenuItem copyFieldItem;
	final MenuItem copyDocumentItem;
	final MenuItem pasteItem;
	final MainWindow owner;
}
