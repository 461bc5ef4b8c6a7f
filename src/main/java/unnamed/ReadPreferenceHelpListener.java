package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

class ReadPreferenceHelpListener extends SelectionAdapter {
    final ToolBar toolBar;
    final ConnectionDialog panel;
    
    ReadPreferenceHelpListener(final ConnectionDialog connectionDialog, final ToolBar toolBar) {
        this.panel = connectionDialog;
        this.toolBar = toolBar;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
	public void widgetSelected(SelectionEvent e) {
		// Passes 400 and 200 to PopupHelper, the same pair used by the idle-time help.
		Shell s = PopupHelper
				.showPopupNear(
						panel.getShell(),
						"Read Preference will be applied if you're connecting to a Replica Set that's behind a mongos.",
						400, 200, toolBar);
		s.setVisible(true);
		s.setFocus();
	}
}
