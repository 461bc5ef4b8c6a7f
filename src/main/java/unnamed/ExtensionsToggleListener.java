package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener for the export dialog's extensions checkbox. Each toggle rebuilds the URI text through
 * updateUri.
 */
class ExtensionsToggleListener extends SelectionAdapter {
    final ExportUriDialog dialog;

    ExtensionsToggleListener(ExportUriDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void widgetSelected(SelectionEvent e) {
        this.dialog.updateUri();
    }
}
