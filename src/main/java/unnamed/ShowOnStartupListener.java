/*
 * Writes the show-on-startup checkbox state to the shared preferences and saves them immediately
 * on each toggle, without waiting for the dialog to close.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowOnStartupListener extends SelectionAdapter
{
	final ConnectionManagerDialog dialog;
	ShowOnStartupListener(ConnectionManagerDialog dialog)
	{
		this.dialog = dialog;
	}
	public void widgetSelected (SelectionEvent event) {

			AppPreferences.instance.setStartupWithCM(dialog.showOnStartup.getSelection());
			AppPreferences.instance.saveProperties();
	}
}
