package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;

/**
 * Maps the selected duplicate action to the dialog's copy mode.
 */
class DuplicateActionListener extends SelectionAdapter
{
    /**
     * The surrounding dialog.
     */
    final ExportDialog owner;

    /**
     * The duplicate action combo.
     */
    final Combo combo;

    /**
     * @param owner The surrounding dialog.
     * @param combo The duplicate action combo.
     */
    DuplicateActionListener(final ExportDialog owner, final Combo combo)
    {
        this.owner = owner;
        this.combo = combo;
    }

    /**
     * Index order must match the order of the combo items.
     */
    public void widgetSelected(final SelectionEvent e)
    {
        // With no selection (-1) or an index above 4, exportMode keeps its previous value.
        switch (this.combo.getSelectionIndex())
        {
            case 0:
                this.owner.exportMode = DocumentCopyMode.OVERWRITE_EXISTING;
                break;
            case 1:
                this.owner.exportMode = DocumentCopyMode.ALWAYS_INSERT_WITH_NEW_ID;
                break;
            case 2:
                this.owner.exportMode = DocumentCopyMode.INSERT_WITH_NEW_ID;
                break;
            case 3:
                this.owner.exportMode = DocumentCopyMode.SKIP;
                break;
            case 4:
                this.owner.exportMode = DocumentCopyMode.ABORT;
                break;
        }
    }
}
