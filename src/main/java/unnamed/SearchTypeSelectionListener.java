/*
 * Combo handler that switches the browser's searchType and rebuilds the filter input only when the
 * chosen type differs from the previous one.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

class SearchTypeSelectionListener extends SelectionAdapter {
	
	final GridFsBrowser owner;
	final Combo combo;
	
	SearchTypeSelectionListener(GridFsBrowser owner, Combo combo) {
		this.owner = owner;
		this.combo = combo;
	}
	
	@Override
	public void widgetSelected(SelectionEvent arg0) {
		
		owner.navigateBack();
		SearchField oldType = owner.searchType;
		
		// Indexes 0 to 7 follow the combo's item order, and any other index, such as -1 with
		// nothing selected, leaves searchType unchanged.
		switch (combo.getSelectionIndex()) {
			case 0: owner.searchType = SearchField.FILE_NAME; break;
			case 1: owner.searchType = SearchField.ID; break;
			case 2: owner.searchType = SearchField.TYPE; break;
			case 3: owner.searchType = SearchField.UPLOADED_BEFORE; break;
			case 4: owner.searchType = SearchField.UPLOADED_AFTER; break;
			case 5: owner.searchType = SearchField.SMALLER; break;
			case 6: owner.searchType = SearchField.LARGER; break;
			case 7: owner.searchType = SearchField.MD5; break;
			default: break;
		}
		
		// On a change the skip field resets to 0, and saveFilterValue receives the old type before
		// createFilterInput runs for the new one.
		if (oldType != owner.searchType) {
			owner.skipField.setText("0");
			owner.saveFilterValue(oldType);
			owner.createFilterInput();
		}
	}
}
