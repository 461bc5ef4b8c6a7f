/*
 * Menu handler that calls ensureVisible on the results view it was created for, whenever the item
 * is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyDocumentListener2 extends SelectionAdapter {
	final ResultsView resultsView;
	
	CopyDocumentListener2(ResultsView resultsView) {
		this.resultsView = resultsView;
	}
	
	public void widgetSelected(SelectionEvent e) {
		resultsView.ensureVisible();
	}
}
