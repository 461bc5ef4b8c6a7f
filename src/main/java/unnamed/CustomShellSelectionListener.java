/*
 * Sets the preferences dialog to use a custom shell path when this radio button is selected;
 * saveShellPrefs later stores that flag.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CustomShellSelectionListener extends SelectionAdapter {
    final PreferencesDialog dialog;

    CustomShellSelectionListener(PreferencesDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.useDefaultShell = false;
    }
}
