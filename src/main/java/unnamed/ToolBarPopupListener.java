/*
 * On a click of the toolbar's info item, opens a help popup near the toolbar with the stored width
 * hint and a starting height of 200. It then makes the popup visible and gives it focus, so that a
 * later loss of focus hides and disposes it.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

final class ToolBarPopupListener extends SelectionAdapter {
	final Composite parent;
	final String text;
	final int widthHint;
	final ToolBar toolBar;

	ToolBarPopupListener(Composite parent, String text, int widthHint, ToolBar toolBar) {
		this.parent = parent;
		this.text = text;
		this.widthHint = widthHint;
		this.toolBar = toolBar;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Shell popup = PopupHelper.showPopupNear(parent.getShell(), text, widthHint, 200, toolBar);
		popup.setVisible(true);
		popup.setFocus();
	}
}
