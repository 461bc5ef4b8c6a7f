/*
 * Selection listener that, on every selection event, enables or disables the dialog's SSH fields
 * to match whether its SSH checkbox is ticked.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SslToggleListener extends SelectionAdapter {
    /**
     * The dialog that the handler reads and changes, fixed at construction.
     */
    final ConnectionDialog panel;

    SslToggleListener(final ConnectionDialog connectionDialog) {
        this.panel = connectionDialog;
    }

    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent e) {
        // The SSH tunnel fields follow the tunnel checkbox.
        panel.setSshFieldsEnabled(panel.sshCheckbox.getSelection());
    }
}
