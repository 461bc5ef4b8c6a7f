/*
 * Menu selection listener bound to one BSON type. Selecting the item makes that type the editor's
 * value type, converts the current value to it, updates the type button's icon and notifies the
 * host.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ItemSelectionListener extends SelectionAdapter {

    final BsonType item;
    final FilterEditorCallbacks host;
    final FilterConditionEditor editor;

    ItemSelectionListener(FilterConditionEditor editor, BsonType item, FilterEditorCallbacks host) {
        this.editor = editor;
        this.item = item;
        this.host = host;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        editor.valueType = item;
        editor.convertValueTo(item);
        editor.valueTypeButton.setImage(TreeTypeColumnLabelProvider.iconFor(item));
        // propagate it to the parent
        host.onFilterChanged();
    }
}
