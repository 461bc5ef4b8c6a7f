/*
 * Menu listener for the database menu. On each showing, ten of its eleven items are enabled or
 * disabled to match the main window's add-collection item. Paste also needs the navigator to
 * report something pasteable. The drop item is relabelled singular or plural, and it is enabled
 * only when a database is selected and the navigator has focus. Three items get accelerators while
 * the menu is open, and closing the menu resets all three to 0.
 */
package unnamed;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.MenuItem;

class DatabaseMenuListener extends MenuAdapter {
    final AcceleratorMenuItem copyItem;
    final AcceleratorMenuItem cutItem;
    final AcceleratorMenuItem selectAllItem;
    final AcceleratorMenuItem pasteItem;
    final AcceleratorMenuItem undoItem;
    final AcceleratorMenuItem redoItem;
    final AcceleratorMenuItem findItem;
    final AcceleratorMenuItem replaceItem;
    final AcceleratorMenuItem gotoItem;
    final MenuItem exportItem;
    final AcceleratorMenuItem dropItem;
    final MainWindow owner;

    DatabaseMenuListener(final MainWindow mainWindow, final AcceleratorMenuItem copyDatabaseItem,
            final AcceleratorMenuItem cutDatabaseItem, final AcceleratorMenuItem selectAllDatabasesItem,
            final AcceleratorMenuItem pasteDatabasesItem, final AcceleratorMenuItem undoDropItem,
            final AcceleratorMenuItem redoCloseItem, final AcceleratorMenuItem findFindItem,
            final AcceleratorMenuItem replaceFindItem, final AcceleratorMenuItem gotoFindItem,
            final MenuItem viewFindItem, final AcceleratorMenuItem propertiesItem) {
        super();
        owner = mainWindow;
        copyItem = copyDatabaseItem;
        cutItem = cutDatabaseItem;
        selectAllItem = selectAllDatabasesItem;
        pasteItem = pasteDatabasesItem;
        undoItem = undoDropItem;
        redoItem = redoCloseItem;
        findItem = findFindItem;
        replaceItem = replaceFindItem;
        gotoItem = gotoFindItem;
        exportItem = viewFindItem;
        dropItem = propertiesItem;
    }

    /**
     * The state of owner.addCollectionItem is read again for each item, so all ten gated items
     * always agree with it at the moment the menu opens.
     */
    public void menuShown(final MenuEvent e) {
        copyItem.setAccelerator(SWT.MOD1 + 67);
        copyItem.setEnabled(owner.addCollectionItem.isEnabled());
        cutItem.setEnabled(owner.addCollectionItem.isEnabled());
        selectAllItem.setEnabled(owner.addCollectionItem.isEnabled());
        pasteItem.setAccelerator(SWT.MOD1 + 86);
        // Paste needs both the gate and something to paste: either collections or a database, as
        // reported by the navigator.
        pasteItem.setEnabled(owner.addCollectionItem.isEnabled()
                && (owner.navigator.canPasteCollections() || owner.navigator.canPasteDatabase()));
        undoItem.setEnabled(owner.addCollectionItem.isEnabled());
        redoItem.setEnabled(owner.addCollectionItem.isEnabled());
        findItem.setEnabled(owner.addCollectionItem.isEnabled());
        replaceItem.setEnabled(owner.addCollectionItem.isEnabled());
        gotoItem.setEnabled(owner.addCollectionItem.isEnabled());
        exportItem.setEnabled(owner.addCollectionItem.isEnabled());
        // The raw List is used only for its size. More than one database gives the plural label;
        // one or zero gives the singular label, and with zero the item is also disabled below.
        final List selectedWrappers = owner.navigator.getSelectedDatabases();
        if (selectedWrappers.size() > 1) {
            dropItem.setText("&Drop Databases");
        }
        else {
            dropItem.setText("&Drop Database");
        }
        dropItem.setAccelerator(127);
        // Drop is enabled only when size is at least 1 and the navigator has focus. For example,
        // two databases selected while a tab has focus gives the plural label but a disabled item.
        dropItem.setEnabled(selectedWrappers.size() > 0 && owner.navigator.hasFocus());
    }
    
    /**
     * An SWT accelerator of 0 removes the binding, so these three key combinations are active only
     * while the menu is shown.
     */
    public void menuHidden(final MenuEvent e) {
        copyItem.setAccelerator(0);
        pasteItem.setAccelerator(0);
        dropItem.setAccelerator(0);
    }
}
