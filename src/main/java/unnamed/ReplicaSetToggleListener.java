package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ReplicaSetToggleListener extends SelectionAdapter {
    final ConnectionDialog panel;
    
    ReplicaSetToggleListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(SelectionEvent e) {
		// The checkbox state is captured before readWidgets, and read errors are ignored, so a bad
		// field value never blocks the toggle.
		boolean sel = panel.sshCheckbox.getSelection();
		try {
			panel.readWidgets();
		} catch (Exception e1) {
			//do nothing
		}
		panel.setSshFieldsEnabled(sel);
	}
}
