/*
 * Menu listener that, each time the value-type menu opens, checks the item for the editor's
 * current value type and unchecks every other item.
 */
package unnamed;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.MenuItem;

class MenuCheckUpdater extends MenuAdapter {

    final FilterConditionEditor editor;

    MenuCheckUpdater(FilterConditionEditor editor) {
        this.editor = editor;
    }

    @Override
    public void menuShown(MenuEvent event) {
        MenuItem[] items = editor.valueTypeMenu.getItems();
        for (int i = 0; i < items.length; i++) {
            // Items are matched by display text, so a label must equal the type's toString to be
            // checked.
            if (items[i].getText().equals(editor.valueType.toString())) {
                items[i].setSelection(true);
            } else {
                items[i].setSelection(false);
            }
        }
    }
}
