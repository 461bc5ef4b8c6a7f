/*
 * On a click of the toolbar item, opens a help popup near the toolbar in the parent's shell with
 * the stored width and height, then shows and focuses it. The focus lets the popup's focus
 * listener hide and dispose it once focus moves away.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;

final class PopupWithSizeListener extends SelectionAdapter {
	final Composite parent;
	final String helpText;
	final int width;
	final int height;
	final ToolBar toolBar;

	PopupWithSizeListener(Composite parent, String helpText, int width, int height,
			ToolBar toolBar) {
		this.parent = parent;
		this.helpText = helpText;
		this.width = width;
		this.height = height;
		this.toolBar = toolBar;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Shell popup = PopupHelper.showPopupNear(parent.getShell(), helpText, width, height, toolBar);
		popup.setVisible(true);
		popup.setFocus();
	}
}
