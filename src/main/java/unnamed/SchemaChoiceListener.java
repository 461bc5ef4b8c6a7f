/*
 * Reacts to the export dialog's target combo. Index 0 sets a clipboard target, 1 builds file
 * target controls in targetPanel and packs the shell, and 2 builds collection target controls; any
 * other index does nothing.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SchemaChoiceListener extends SelectionAdapter {
    final ExportDialog outer;

    SchemaChoiceListener(ExportDialog exportDialog) {
        this.outer = exportDialog;
    }

    @Override
    public void widgetSelected(SelectionEvent selectionEvent) {
        if (this.outer.targetCombo.getSelectionIndex() == 0) {
            this.outer.setClipboardTarget();
            return;
        }
        if (this.outer.targetCombo.getSelectionIndex() == 1) {
            this.outer.buildFileTarget(this.outer.targetPanel);
            // Only the file choice resizes the shell in this listener.
            this.outer.packShell();
        } else if (this.outer.targetCombo.getSelectionIndex() == 2) {
            this.outer.buildCollectionTarget(this.outer.targetPanel);
        }
    }
}
