package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Rebuilds the value editor when the type combo selection changes.
 */
class TypeSelectionListener extends SelectionAdapter {
    final AbstractValueDialog owner;

    TypeSelectionListener(AbstractValueDialog owner) {
        this.owner = owner;
    }

    public void widgetSelected(SelectionEvent e) {
        // Saves the old editor's value before rebuildValueEditor disposes that editor.
        owner.currentValue = owner.getEditorValue();
        owner.rebuildValueEditor();

        if (owner.valueEditor != null) {
            owner.afterCreate();
            owner.valueEditor.setFocus();
        }

        if (owner.typeCombo.getSelectionIndex() != -1) {
            // Updated only after afterCreate, so the conversion above uses the previous type as
            // its source. For example, it converts NUMBER to STRING, not STRING to STRING.
            owner.currentType = owner.types[owner.typeCombo.getSelectionIndex()];
        }
    }
}
