package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Copies the checkbox state into escapeStrings on every selection, so csvSettings follows the
 * button.
 */
class FirstFlagToggleListener extends SelectionAdapter {
    final Button button;
    final ExportDialog outer;

    FirstFlagToggleListener(ExportDialog exportDialog, Button button) {
        this.outer = exportDialog;
        this.button = button;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        this.outer.csvSettings.escapeStrings = this.button.getSelection();
    }
}
