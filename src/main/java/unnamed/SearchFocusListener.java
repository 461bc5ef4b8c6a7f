/*
 * Calls the browser's navigateBack each time the watched search control gains focus.
 */
package unnamed;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class SearchFocusListener extends FocusAdapter {

	final GridFsBrowser dialog;

	SearchFocusListener (GridFsBrowser dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void focusGained (FocusEvent fe)
	{
		dialog.navigateBack ();
	}

}
