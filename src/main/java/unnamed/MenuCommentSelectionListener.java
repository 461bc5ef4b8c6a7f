/*
 * When the context-menu comment item is chosen, reaches the script editor through the menu
 * listener and toggles the line comment there.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MenuCommentSelectionListener extends SelectionAdapter {
    final EditorMenuShownListener menu;

    MenuCommentSelectionListener(EditorMenuShownListener ref) {
        menu = ref;
    }

    public void widgetSelected(SelectionEvent e) {
        menu.owner.toggleLineComment();
    }
}
