package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class BinaryEditorSelectionListener extends SelectionAdapter {
    final BinaryEditor binaryEditor;

    BinaryEditorSelectionListener(BinaryEditor binaryEditor) {
        this.binaryEditor = binaryEditor;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // The subtype is read back through the index:N key stored when the items were added.
        byte type = (Byte) this.binaryEditor.typeCombo
                .getData("index:"
                        + this.binaryEditor.typeCombo.getSelectionIndex());

        this.binaryEditor.switchEditor(type);

        /*
         * Store the selected type as initial value of a new typed text
         */
        this.binaryEditor.lastTypeText = this.binaryEditor.typeCombo.getText();
        /*
         * Mark an explicitly confirmed text value for the current text in the
         * selection box.
         */
        this.binaryEditor.typeCommitted = true;
    }

    /**
     * Fires on Enter in the combo. The committed flag is set before focus moves on, so the
     * focus-lost handler keeps the applied text instead of restoring the previous one.
     */
    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
        this.binaryEditor.applyTypedValue();

        /*
         * Mark an explicitly confirmed text value for the current text in the
         * selection box.
         */
        this.binaryEditor.typeCommitted = true;

        /*
         * Move the focus on to the next control.
         */
        this.binaryEditor.typeCombo.traverse(SWT.TRAVERSE_TAB_NEXT);
    }
}
