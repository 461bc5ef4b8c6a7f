/*
 * Menu handler that calls setReadOnly(false) on the results view it was created for, whenever the
 * item is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyFieldListener3 extends SelectionAdapter {
	final ResultsView resultsView;
	
	CopyFieldListener3(ResultsView resultsView) {
		this.resultsView = resultsView;
	}
	
	public void widgetSelected(SelectionEvent e) {
		resultsView.setReadOnly(false);
	}
}
