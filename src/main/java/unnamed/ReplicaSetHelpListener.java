/*
 * Selection handler that shows fixed help text on the three replica set connection choices in a
 * popup placed near the given toolbar, then makes the popup visible and gives it focus.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

/**
Shows the replica set help dialog
*/
class ReplicaSetHelpListener extends SelectionAdapter {
	final ConnectionDialog owner;
	final ToolBar toolBar;
	ReplicaSetHelpListener(final ConnectionDialog owner, final ToolBar toolBar) {
		super();
		this.owner = owner;
		this.toolBar = toolBar;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// The text is joined from literal pieces with \n separators, so its line breaks are
		// identical on every platform.
		String instructions = "Primary:\n" +
			"The state of the replica set will be refreshed on every connect. You'll be connected to the current primary.\n" +
			"\n" +
			"Any Secondary:\n" +
			"The state of the replica set will be refreshed on every connect. You'll be connected to one of your secondaries.\n" +
			"\n" +
			"Preferred Member:\n" +
			"You'll always be connected to your preferred server regardless of it's current role and state.";

		Shell help = PopupHelper.showPopupNear(owner.getShell(), instructions, 400, 200, toolBar);
		help.setVisible(true);
		help.setFocus();
	}
}
