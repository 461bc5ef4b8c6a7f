/*
 * Menu handler that calls setReadOnly(true) on the results view it was created for, whenever the
 * item is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyValueListener3 extends SelectionAdapter {
	final ResultsView resultsView;
	
	CopyValueListener3(ResultsView resultsView) {
		this.resultsView = resultsView;
	}
	
	public void widgetSelected(SelectionEvent e) {
		resultsView.setReadOnly(true);
	}
}
