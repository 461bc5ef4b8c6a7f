package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolItem;

class ShowTunnelPasswordToggleListener extends SelectionAdapter {
    final ToolItem item;
    final ConnectionDialog panel;
    
    ShowTunnelPasswordToggleListener(final ConnectionDialog connectionDialog, final ToolItem item) {
        this.panel = connectionDialog;
        this.item = item;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(final SelectionEvent e) {
		// An echo character of '\0' means the text is visible. Restoring panel.echoChar masks it
		// and shows the eye icon; otherwise the echo is cleared and the blocked-eye icon is shown.
		if (panel.sshPasswordText.getEchoChar() == '\0') {
			panel.sshPasswordText.setEchoChar(panel.echoChar);
			item.setImage(ImageCache.getImage(ConnectionDialog.eyeIconPath));
		} else {
			panel.sshPasswordText.setEchoChar('\0');
			item.setImage(ImageCache
					.getImage(ConnectionDialog.eyeBlockedIconPath));
		}
	}	
}
