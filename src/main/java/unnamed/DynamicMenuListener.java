package unnamed;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Each time the context menu opens, it disposes every existing item and calls buildContextMenu.
 * This rebuilds the menu from the editor's state at that moment instead of keeping stale entries.
 */
class DynamicMenuListener extends MenuAdapter {
    final SearchableEditor editor;

    DynamicMenuListener(SearchableEditor editor) {
        this.editor = editor;
    }

    public void menuShown(MenuEvent e) {
        MenuItem[] items = editor.contextMenu.getItems();
        for (MenuItem item : items) {
            item.dispose();
        }
        editor.buildContextMenu(editor.contextMenu);
    }
}
