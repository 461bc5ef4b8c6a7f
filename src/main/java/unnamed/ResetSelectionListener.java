/*
 * Navigates back, resets the skip field to 0 and clears the browser's selection.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ResetSelectionListener extends SelectionAdapter {

	final GridFsBrowser dialog;

	ResetSelectionListener (GridFsBrowser dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected (SelectionEvent se)
	{
		dialog.navigateBack ();
		dialog.skipField.setText ("0");
		dialog.clearSelection ();
	}
}
