/*
 * Copies the checkbox state into the dialog's dontShowAgain field on each selection, so
 * getDontShowAgain can still return it once the widgets are disposed.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DontShowAgainListener extends SelectionAdapter {
    final MessageDialogWithCheckbox owner;

    DontShowAgainListener (MessageDialogWithCheckbox owner) { this.owner = owner; }

    @Override
    public void widgetSelected (final SelectionEvent e) {
        owner.dontShowAgain = owner.dontShowAgainButton.getSelection();
    }
}
