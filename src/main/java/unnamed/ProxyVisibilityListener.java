package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ProxyVisibilityListener extends SelectionAdapter {
    final ConnectionDialog panel;
    
    ProxyVisibilityListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(SelectionEvent e) {
		// Each call reads the checkbox again, but all three calls see the same state within this
		// handler.
		panel.databasesLabel.setVisible(panel.manualListCheckbox
				.getSelection());

		panel.databasesText.setVisible(panel.manualListCheckbox
				.getSelection());
		panel.databasesHintLabel.setVisible(panel.manualListCheckbox
				.getSelection());
	}

}
