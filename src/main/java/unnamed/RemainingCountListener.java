/*
 * Navigates back, then sets the skip field to the skip value minus the limit, floored at zero, and
 * clears the selection.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RemainingCountListener extends SelectionAdapter {

	final GridFsBrowser dialog;

	RemainingCountListener (GridFsBrowser dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected (SelectionEvent se)
	{
		dialog.navigateBack ();
		// Each field falls back to the dialog's stored count; e.g. skip 50 and limit 20 give 30,
		// while skip 10 with the same limit gives 0.
		int totalCount = TextInputParser.parseIntOrDefault (dialog.skipField, dialog.skipCount);
		int lastPage = TextInputParser.parseIntOrDefault (dialog.limitField, dialog.limitCount);

		int remaining = totalCount - lastPage;
		if (remaining < 0)
			remaining = 0;

		dialog.skipField.setText (String.valueOf (remaining));
		dialog.clearSelection ();
	}
}
