/*
 * Turns the export dialog's format combo index into exportFormat and targetObject, then rebuilds
 * the format options and the target combo and resizes the shell.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExportFormatSelectionListener extends SelectionAdapter {
    final ExportDialog outer;

    ExportFormatSelectionListener(ExportDialog exportDialog) {
        this.outer = exportDialog;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        // Index 0 and 1 pick the JSON formats with no target object. Index 2 calls startExport,
        // then sets CSV with csvSettings as target.
        switch (this.outer.formatCombo.getSelectionIndex()) {
            case 0:
                this.outer.exportFormat = ExportFormat.JSON_MONGO_SHELL;
                this.outer.targetObject = null;
                break;
            case 1:
                this.outer.exportFormat = ExportFormat.JSON_MONGOEXPORT;
                this.outer.targetObject = null;
                break;
            case 2:
                this.outer.startExport();
                this.outer.exportFormat = ExportFormat.CSV;
                this.outer.targetObject = this.outer.csvSettings;
                break;
        }
        // The refresh runs after the fields are set, and packShell comes last so the shell is
        // sized for the rebuilt controls.
        this.outer.updateFormatOptions();
        this.outer.updateTargetCombo();
        this.outer.packShell();
    }
}
