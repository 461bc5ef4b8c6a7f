/*
 * Rebuilds the mode-dependent rows of the copy dialog whenever the collection copy mode changes.
 * It first disposes every optional control. Then it recreates the document mode row for Append,
 * the new-name row for Create new, and nothing for Replace, and lays the area out again.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

class CopyModeSelectionListener extends SelectionAdapter {

    final CopyCollectionDialog dialog;
    final Composite container;

    CopyModeSelectionListener(CopyCollectionDialog d, Composite container) {
        this.dialog = d;
        this.container = container;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        if (this.dialog.documentModeLabel != null) {
            this.dialog.documentModeLabel.dispose();
            this.dialog.documentModeLabel = null;
        }

        if (this.dialog.documentModeCombo != null) {
            this.dialog.documentModeCombo.dispose();
            this.dialog.documentModeCombo = null;
        }

        if (this.dialog.newNameLabel != null) {
            this.dialog.newNameLabel.dispose();
            this.dialog.newNameLabel = null;
        }

        if (this.dialog.newNameText != null) {
            // The typed name is saved before disposal, so createNewNameControls can restore it if
            // the user switches back.
            this.dialog.newTargetName = this.dialog.newNameText.getText();
            this.dialog.newNameText.dispose();
            this.dialog.newNameText = null;
        }

        // The checkbox is enabled here for every mode and disabled again below only for Create new
        // target.
        if (this.dialog.applyToAllButton != null) {
            this.dialog.applyToAllButton.setEnabled(true);
        }

        if (this.dialog.copyModeCombo.getSelectionIndex() == 0) {
            this.dialog.createDocumentModeControls(this.container);
        } else if (this.dialog.copyModeCombo.getSelectionIndex() == 2) {
            this.dialog.createNewNameControls(this.container);
            if (this.dialog.applyToAllButton != null) {
                this.dialog.applyToAllButton.setEnabled(false);
            }
        }
        // Laying out the parent with all set to true resizes the area to fit the rows that
        // changed.
        this.container.getParent().layout(true, true);
    }

}
