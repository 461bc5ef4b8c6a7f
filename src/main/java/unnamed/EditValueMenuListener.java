/*
 * Menu listener for the edit menu. Each time the menu opens, it rebuilds the labels, enabled
 * states and accelerators of six items from the selected document tab's MenuState flags and
 * whether that tab has a document id. For most items, a chain of flags is checked in order: the
 * first set flag picks the label, and if none is set the item is disabled. On hide, the menu is
 * passed to the main window's clearAcceleratorsExcept.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class EditValueMenuListener extends MenuAdapter {
    final Menu menu;
    final MenuItem deleteItem;
    final MenuItem removeItem;
    final MenuItem jumpItem;
    final MenuItem addItem;
    final MenuItem insertItem;
    final MenuItem editItem;
    final MainWindow owner;

    EditValueMenuListener(final MainWindow mainWindow, final Menu editMenu, final MenuItem deleteDocumentItem,
            final MenuItem removeFieldItem, final MenuItem jumpItem2, final MenuItem addChildItem,
            final MenuItem insertDocumentItem, final MenuItem editValueItem) {
        super();
        owner = mainWindow;
        menu = editMenu;
        deleteItem = deleteDocumentItem;
        removeItem = removeFieldItem;
        jumpItem = jumpItem2;
        addItem = addChildItem;
        insertItem = insertDocumentItem;
        editItem = editValueItem;
    }

    public void menuShown(final MenuEvent e) {
        // This runs before the per-item updates below, so whatever state those updates set is
        // applied after it.
        owner.enableMenuItemsExcept(menu);
        final DocumentPanel docTab = owner.selectedCollectionTab();
        // These are the defaults when no document tab is selected. With selection false, every
        // setEnabled call below receives false, so all six items end up disabled whatever the
        // fresh MenuState holds.
        MenuState flags = new MenuState();
        boolean selection = false;
        if (docTab != null) {
            flags = docTab.getSelectionMenuFlags();
            selection = docTab.hasDocumentId();
        }
        // InsertNodeListener checks the same two flags in the same order, so this label matches
        // the action run: deleteDocument for expandEnabled, deleteSelection for copyRangeEnabled.
        if (flags.expandEnabled) {
            deleteItem.setText("De&lete Document");
            deleteItem.setAccelerator(131199);
            deleteItem.setEnabled(selection);
            removeItem.setAccelerator(127);
        }
        else if (flags.copyRangeEnabled) {
            deleteItem.setText("Remove Se&lected Items");
            deleteItem.setAccelerator(127);
            deleteItem.setEnabled(selection);
        }
        else {
            deleteItem.setAccelerator(131199);
            deleteItem.setEnabled(false);
            removeItem.setAccelerator(127);
        }
        // Jump needs both its flag and a document id.
        jumpItem.setEnabled(flags.collapseEnabled && selection);
        jumpItem.setAccelerator(SWT.MOD1 + 74);
        addItem.setEnabled(selection);
        addItem.setAccelerator(SWT.MOD1 + 75);
        // AddChildListener tests these three flags in the same order to choose its action, so the
        // Add label always names the action a click will run.
        if (flags.deleteEnabled) {
            addItem.setText("&Add Field/Value...");
        }
        else if (flags.duplicateEnabled) {
            addItem.setText("&Add Element...");
        }
        else if (flags.renameEnabled) {
            addItem.setText("&Add Field (Column)...");
        }
        else {
            addItem.setEnabled(false);
        }
        // RemoveFieldListener2 runs onNodeRenamed when either of these two flags is set, which
        // matches the item being enabled in both labelled cases.
        if (flags.moveEnabled) {
            removeItem.setEnabled(selection);
            removeItem.setText("Re&move Field");
        }
        else if (flags.exportEnabled) {
            removeItem.setText("Re&move Element");
            removeItem.setEnabled(selection);
        }
        else {
            removeItem.setEnabled(false);
        }
        // Insert has no label switching: it is enabled only when viewEnabled is set and a document
        // id exists.
        insertItem.setEnabled(flags.viewEnabled && selection);
        insertItem.setAccelerator(16908299);
        editItem.setAccelerator(SWT.MOD1 + 69);
        // NodeEditListener checks openEnabled before saveEnabled, as done here, so the label shown
        // matches whether editSelection or onViewOpened runs.
        if (flags.openEnabled) {
            editItem.setEnabled(selection);
            editItem.setText("&Edit Value / Type...");
        }
        else if (flags.saveEnabled) {
            editItem.setText("Add N&ew Value...");
            editItem.setEnabled(selection);
        }
        else {
            editItem.setEnabled(false);
        }
    }
    
    /**
     * Accelerators are reassigned on each menuShown, so handing the menu back on hide does not
     * lose them for later openings.
     */
    public void menuHidden(final MenuEvent e) {
        owner.clearAcceleratorsExcept(menu);
    }
}
