package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Copies the checkbox state into leaveNullsEmpty on every selection, so csvSettings follows the
 * button.
 */
class SecondFlagToggleListener extends SelectionAdapter {
    final Button button;
    final ExportDialog outer;

    SecondFlagToggleListener(ExportDialog exportDialog, Button button) {
        this.outer = exportDialog;
        this.button = button;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        this.outer.csvSettings.leaveNullsEmpty = this.button.getSelection();
    }
}
