/*
 * On selection, calls setReadOnly(true) on the owning DocumentResultsPanel and ignores the event;
 * it keeps no other state.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CopyValueSelectionAdapter extends SelectionAdapter {
	final DocumentResultsPanel panel;

	CopyValueSelectionAdapter(DocumentResultsPanel outer){
		panel = outer;
	}
	
	@Override
	public void widgetSelected(SelectionEvent arg0) {
		panel.setReadOnly(true);
	}
}
