/*
 * Keeps a menu's items in step with the selected tab each time the menu opens and hides. On show,
 * it enables every item except the view and tab-navigation entries. It then looks for a
 * collection, operations, aggregation or shell-editor tab, in that order, and uses the first one
 * it finds to set the view-mode check marks and the paste, enter, delete and escape items. On
 * hide, it passes clearAcceleratorsExcept a shorter exception list that leaves out the next-tab
 * and previous-tab items.
 */
package unnamed;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class ContextMenuShownListener extends MenuAdapter {
    final MainWindow mainWindow;
    final Menu tabMenu;
    final MenuItem paste;
    final MenuItem enter;
    final MenuItem delete;
    final MenuItem escape;

    ContextMenuShownListener(MainWindow mainWindow, Menu menu, MenuItem menuItem, MenuItem menuItem2, MenuItem menuItem3, MenuItem menuItem4) {
        this.mainWindow = mainWindow;
        this.tabMenu = menu;
        this.paste = menuItem;
        this.enter = menuItem2;
        this.delete = menuItem3;
        this.escape = menuItem4;
    }

    public void menuShown(MenuEvent e) {
        this.mainWindow.enableMenuItemsExcept(this.tabMenu, new Object[]{this.mainWindow.refreshViewItem, this.mainWindow.treeViewItem, this.mainWindow.textViewItem, this.mainWindow.jsonViewItem, this.mainWindow.nextTabItem, this.mainWindow.previousTabItem, this.mainWindow.closeTabItem});
        DocumentPanel view = this.mainWindow.selectedCollectionTab();
        CurrentOperationsView ops = this.mainWindow.selectedIntelliShellTab();
        AggregateQueryPanel agg = this.mainWindow.selectedAggregationTab();
        ScriptEditor editor = this.mainWindow.selectedIntelliShellEditor();
        // state stays null unless a collection or operations tab was found, and the enabling steps
        // below read it only in those two cases.
        MenuState state = null;
        boolean isIdSelected = false;
        if (view != null) {
            state = view.getSelectionMenuFlags();
            isIdSelected = view.hasDocumentId();
            this.mainWindow.treeViewItem.setSelection(view.isTreeView());
            this.mainWindow.textViewItem.setSelection(view.isTableView());
            this.mainWindow.jsonViewItem.setSelection(view.isJsonView());
        } else if (ops != null) {
            state = ops.getSelectionMenuFlags();
        } else if (agg != null) {
            AbstractDocumentsPanel resultView = agg.getResultPanel();
            if (resultView != null) {
                this.mainWindow.treeViewItem.setSelection(resultView.isTreeView());
                this.mainWindow.textViewItem.setSelection(resultView.isTableView());
                this.mainWindow.jsonViewItem.setSelection(resultView.isJsonView());
            }
        } else if (editor != null) {
            AbstractDocumentsPanel resultView2 = editor.getActiveResultPanel();
            if (resultView2 != null) {
                this.mainWindow.treeViewItem.setSelection(resultView2.isTreeView());
                this.mainWindow.textViewItem.setSelection(resultView2.isTableView());
                this.mainWindow.jsonViewItem.setSelection(resultView2.isJsonView());
            }
        }
        // Accelerators are set again on every show, since menuHidden may have cleared them since
        // the last opening.
        this.paste.setAccelerator(SWT.MOD1 + 131072 + 82);
        // Paste needs a collection tab whose flags allow paste and which has a document id
        // selected.
        if (view != null) {
            this.paste.setEnabled(state.pasteEnabled && isIdSelected);
        } else {
            this.paste.setEnabled(false);
        }
        this.enter.setAccelerator(13);
        this.delete.setAccelerator(131085);
        this.escape.setAccelerator(8);
        // Enter, delete and escape follow the closeEnabled, findEnabled and replaceEnabled flags
        // of the tab found. They are disabled when neither a collection tab nor an operations tab
        // is selected.
        if (view == null && ops == null) {
            this.enter.setEnabled(false);
        } else {
            this.enter.setEnabled(state.closeEnabled);
        }
        if (view == null && ops == null) {
            this.delete.setEnabled(false);
        } else {
            this.delete.setEnabled(state.findEnabled);
        }
        if (view == null && ops == null) {
            this.escape.setEnabled(false);
        } else {
            this.escape.setEnabled(state.replaceEnabled);
        }
        this.mainWindow.nextTabItem.setAccelerator(17039366);
        this.mainWindow.previousTabItem.setAccelerator(17039365);
    }

    public void menuHidden(MenuEvent e) {
        this.mainWindow.clearAcceleratorsExcept(this.tabMenu, new Object[]{this.mainWindow.refreshViewItem, this.mainWindow.treeViewItem, this.mainWindow.textViewItem, this.mainWindow.jsonViewItem, this.mainWindow.closeTabItem});
    }
}
