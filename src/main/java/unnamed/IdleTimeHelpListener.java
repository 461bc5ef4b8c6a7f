package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

class IdleTimeHelpListener extends SelectionAdapter {
    final ToolBar toolBar;
    final ConnectionDialog panel;
    
    IdleTimeHelpListener(final ConnectionDialog connectionDialog, final ToolBar toolBar) {
        this.panel = connectionDialog;
        this.toolBar = toolBar;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(SelectionEvent e) {
		// The text documents the value as milliseconds, with the default 0 meaning unlimited idle
		// time. The values 400 and 200 are passed to PopupHelper unchanged.
		Shell s = PopupHelper
				.showPopupNear(
						panel.getShell(),
						"Sets the maximum idle time (in milliseconds) for a connection. In some configurations, the connection could be dropped by a firewall or a load balancer. Using a value of 60 seconds may ensure that the connection is kept open.\nThe default value is '0' and represents 'unlimited' idle time.",
						400, 200, toolBar);
		// showPopupNear returns the popup shell, and this code shows and focuses it.
		s.setVisible(true);
		s.setFocus();
	}
}
