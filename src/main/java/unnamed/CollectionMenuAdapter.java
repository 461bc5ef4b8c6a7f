/*
 * Keeps a collection menu's items in step with the window and navigator each time the menu opens.
 * menuShown turns on accelerators and sets the enabled state of every held item. It also sets the
 * drop and clear labels to match the selection size. menuHidden then strips accelerators from the
 * context menu, so keyboard shortcuts work only while the menu is up. The window's own menu items
 * and navigator are read on every show, so the state is never cached here.
 */
package unnamed;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class CollectionMenuAdapter extends MenuAdapter {
    final AcceleratorMenuItem newItem;
    final AcceleratorMenuItem openItem;
    final AcceleratorMenuItem saveItem;
    final MenuItem toggleItem;
    final MenuItem renameItem;
    final AcceleratorMenuItem dropItem;
    final AcceleratorMenuItem clearItem;
    final AcceleratorMenuItem copyItem;
    final AcceleratorMenuItem pasteItem;
    final AcceleratorMenuItem editItem;
    final Menu contextMenu;
    final MainWindow window;

    CollectionMenuAdapter(
            MainWindow window,
            AcceleratorMenuItem newItem,
            AcceleratorMenuItem openItem,
            AcceleratorMenuItem saveItem,
            MenuItem toggleItem,
            MenuItem renameItem,
            AcceleratorMenuItem dropItem,
            AcceleratorMenuItem clearItem,
            AcceleratorMenuItem copyItem,
            AcceleratorMenuItem pasteItem,
            AcceleratorMenuItem editItem,
            Menu contextMenu) {
        this.window = window;
        this.newItem = newItem;
        this.openItem = openItem;
        this.saveItem = saveItem;
        this.toggleItem = toggleItem;
        this.renameItem = renameItem;
        this.dropItem = dropItem;
        this.clearItem = clearItem;
        this.copyItem = copyItem;
        this.pasteItem = pasteItem;
        this.editItem = editItem;
        this.contextMenu = contextMenu;
    }

    @Override
    public void menuShown(MenuEvent e) {
        // restore accelerators
        newItem.setEnabled(window.openCollectionItem.isEnabled());
        // Open and save follow the same window item as new, so all three are enabled or disabled
        // together.
        openItem.setEnabled(window.openCollectionItem.isEnabled());
        saveItem.setEnabled(window.openCollectionItem.isEnabled());

        // These accelerators are set on every show because menuHidden clears them; without this
        // the shortcuts would stay dead after the first close.
        toggleItem.setAccelerator(SWT.MOD1 + 'U');
        toggleItem.setEnabled(window.addDocumentItem.isEnabled());
        renameItem.setAccelerator(SWT.F8);
        renameItem.setEnabled(window.addDocumentItem.isEnabled());

        // The first element holds the selected collection names and the second flags whether
        // exactly one thing is selected; both are used below.
        Tuple<List<String>, Boolean> selected = window.navigator.getSelectedCollections();
        boolean singleSelection = selected.second;
        // Plural labels appear only for two or more names; zero or one selected gives the singular
        // text.
        if (selected.first.size() > 1) {
            dropItem.setText("D&rop Collections");
            clearItem.setText("C&lear Collections");
        } else {
            dropItem.setText("D&rop Collection");
            clearItem.setText("C&lear Collection");
        }
        // Clear needs at least one selected collection and navigator focus. Drop needs only focus,
        // so it can be enabled with an empty selection.
        clearItem.setEnabled(selected.first.size() > 0 && window.navigator.hasFocus());
        dropItem.setEnabled(window.navigator.hasFocus());
        dropItem.setAccelerator(SWT.DEL);

        // Copy is enabled only for a single selection while the add-document item is disabled;
        // paste accepts either condition.
        copyItem.setEnabled(singleSelection && !window.addDocumentItem.isEnabled());
        copyItem.setAccelerator(SWT.MOD1 + 'C');
        pasteItem.setEnabled(window.addDocumentItem.isEnabled() || singleSelection);
        editItem.setEnabled(window.addDocumentItem.isEnabled() || window.openCollectionItem.isEnabled());
    }

    @Override
    public void menuHidden(MenuEvent e) {
        // Removes accelerators from the context menu but keeps the add-document and query-builder
        // items, so those two shortcuts still work after the menu closes.
        window.clearAcceleratorsExcept(
                contextMenu, new Object[]{
                        window.addDocumentItem,
                        window.queryBuilderItem
                });
    }
}
