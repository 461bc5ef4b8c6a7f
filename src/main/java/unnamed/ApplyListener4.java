/*
 * Forwards a click on its widget to the dialog's syncConnectionType, so the dialog re-derives its
 * connection type each time that control is selected.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ApplyListener4 extends SelectionAdapter {
    final ConnectionDialog panel;
    
    ApplyListener4(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }
    
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
	    panel.syncConnectionType();
	}
}
