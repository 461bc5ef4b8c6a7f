package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener for the export dialog's passwords checkbox. Each toggle rebuilds the URI text through
 * updateUri.
 */
class PasswordsToggleListener extends SelectionAdapter {
    final ExportUriDialog dialog;

    PasswordsToggleListener(ExportUriDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void widgetSelected(SelectionEvent e) {
        this.dialog.updateUri();
    }
}
