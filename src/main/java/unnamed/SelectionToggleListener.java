package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionToggleListener extends SelectionAdapter {
    final ConnectionDialog panel;
    
    SelectionToggleListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(SelectionEvent e) {
		// The SSL fields follow the checkbox state after each click.
		boolean sel = panel.useSslCheckbox.getSelection();
		panel.setSslFieldsEnabled(sel);
	}
}
