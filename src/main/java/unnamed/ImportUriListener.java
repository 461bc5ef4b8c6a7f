/*
 * Selection handler that prompts for a connection URI and, only on OK, passes the trimmed text to
 * the owning dialog's importUri with true as its second argument.
 */
package unnamed;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ImportUriListener extends SelectionAdapter {
	final ConnectionDialog owner;
	ImportUriListener(final ConnectionDialog owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		InputDialog dlg = new InputDialog(owner.getShell(), "Import URI", "Enter your connection URI:", "", null);
		if (dlg.open() == Window.OK) {
			owner.importUri(dlg.getValue().trim(), true);
		}
	}
}
