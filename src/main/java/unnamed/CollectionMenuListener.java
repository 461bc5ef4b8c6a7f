/*
 * Menu listener for the files menu. Each time the menu opens, it enables six items from the
 * selection state of the selected GridFS tab and gives each item an accelerator. When the menu
 * closes, it passes the menu to the main window's clearAcceleratorsExcept.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class CollectionMenuListener extends MenuAdapter {
    final MenuItem moveUpItem;
    final MenuItem moveDownItem;
    final MenuItem mergeItem;
    final MenuItem saveItem;
    final MenuItem deleteItem;
    final MenuItem openItem;
    final Menu menu;
    final MainWindow owner;

    CollectionMenuListener(final MainWindow mainWindow, final MenuItem moveUpMenuItem,
            final MenuItem moveDownMenuItem, final MenuItem showHiddenMenuItem, final MenuItem saveMenuItem,
            final MenuItem removeMenuItem, final MenuItem openMenuItem2, final Menu filesMenu) {
        super();
        owner = mainWindow;
        moveUpItem = moveUpMenuItem;
        moveDownItem = moveDownMenuItem;
        mergeItem = showHiddenMenuItem;
        saveItem = saveMenuItem;
        deleteItem = removeMenuItem;
        openItem = openMenuItem2;
        menu = filesMenu;
    }

    public void menuShown(final MenuEvent e) {
        final GridFsBrowser filesTab = owner.selectedGridFsTab();
        // A new FilterOptions is the fallback when no GridFS tab is selected, so the items take
        // that object's default flags instead of failing on null.
        FilterOptions flags = new FilterOptions();
        if (filesTab != null) {
            flags = filesTab.getSelectionState();
        }
        // Each item is enabled from exactly one FilterOptions flag in the pairing below, so
        // changing a pairing changes which selection states allow which action.
        moveUpItem.setEnabled(flags.caseSensitive);
        moveUpItem.setAccelerator(16777228);
        moveDownItem.setEnabled(flags.wholeWord);
        moveDownItem.setAccelerator(16777227);
        mergeItem.setEnabled(flags.includeSubfolders);
        mergeItem.setAccelerator(SWT.MOD1 + 77);
        saveItem.setEnabled(flags.includeHidden);
        saveItem.setAccelerator(SWT.MOD1 + 83);
        deleteItem.setEnabled(flags.searchArchives);
        deleteItem.setAccelerator(127);
        openItem.setEnabled(flags.followLinks);
        openItem.setAccelerator(SWT.MOD1 + 79);
    }
    
    /**
     * Accelerators are set again on every showing, so handing the menu back to the main window
     * here does not lose them for the next opening.
     */
    public void menuHidden(final MenuEvent e) {
        owner.clearAcceleratorsExcept(menu);
    }
}
