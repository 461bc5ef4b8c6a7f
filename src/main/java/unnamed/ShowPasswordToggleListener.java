package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolItem;

class ShowPasswordToggleListener extends SelectionAdapter {
    final ToolItem item;
    final ConnectionDialog panel;
    
    ShowPasswordToggleListener(final ConnectionDialog connectionDialog, final ToolItem item) {
        this.panel = connectionDialog;
        this.item = item;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(final SelectionEvent e) {
		// A '\0' echo character means the password is visible. Restoring panel.echoChar hides it
		// under the eye icon; otherwise the echo is cleared and the blocked-eye icon is shown.
		if (panel.passwordText.getEchoChar() == '\0') {
			panel.passwordText.setEchoChar(panel.echoChar);
			item.setImage(ImageCache.getImage(ConnectionDialog.eyeIconPath));
		} else {
			panel.passwordText.setEchoChar('\0');
			item.setImage(ImageCache
					.getImage(ConnectionDialog.eyeBlockedIconPath));
		}
	}
}
