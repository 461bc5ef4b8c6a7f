/*
 * Closes the owning ValidationDialog with return code 3, the same id the dialog gives its Clear
 * button, so the caller can tell a clear from OK or Cancel.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ClearButtonListener extends SelectionAdapter {

	final ValidationDialog dialog;

	ClearButtonListener (ValidationDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected (SelectionEvent ev)
	{
		dialog.setReturnCode (3);
		dialog.close ();
	}
}
