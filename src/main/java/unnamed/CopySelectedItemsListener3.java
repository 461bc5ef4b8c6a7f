/*
 * Handler for the "Copy Selected Items" menu item; when selected, it calls setReadOnly(false) on
 * its results view.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopySelectedItemsListener3 extends SelectionAdapter {
	final ResultsView resultsView;
	
	CopySelectedItemsListener3(ResultsView resultsView) {
		this.resultsView = resultsView;
	}
	
	public void widgetSelected(SelectionEvent e) {
		resultsView.setReadOnly(false);
	}
}
