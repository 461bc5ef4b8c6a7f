/*
 * Sets the preferences dialog to use the shell found on PATH when this radio button is selected;
 * saveShellPrefs later stores that flag.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DefaultShellSelectionListener extends SelectionAdapter {
    final PreferencesDialog dialog;

    DefaultShellSelectionListener(PreferencesDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        dialog.useDefaultShell = true;
    }
}
