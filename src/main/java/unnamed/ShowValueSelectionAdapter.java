/*
 * On selection, takes the tip text of the scope chosen in the dialog's combo, or an empty string
 * when no valid index is selected. It passes that text with showValueLink to
 * PopupHelper.showPopupNear, then shows and focuses the popup.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

class ShowValueSelectionAdapter extends SelectionAdapter {
	final AbstractValueDialog owner;
	
	ShowValueSelectionAdapter(AbstractValueDialog dialog) {
		owner = dialog;
	}

	public void widgetSelected(SelectionEvent selectionEvent) {
		String s = "";
		int scopeIndex = owner.scopeCombo.getSelectionIndex();
		if (scopeIndex >= 0 && scopeIndex < owner.scopes.size()) {
			s = (String) ((Triple) owner.scopes.get(scopeIndex)).second;
		}
		Shell popup = PopupHelper.showPopupNear(owner.getShell(), s, 200, 100, owner.showValueLink);
		popup.setVisible(true);
		popup.setFocus();
	}
}
