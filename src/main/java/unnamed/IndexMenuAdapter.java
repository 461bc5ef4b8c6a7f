/*
 * Refreshes the index menu's create and drop items each time it opens, and removes the drop
 * shortcut again when it closes.
 */
package unnamed;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;

class IndexMenuAdapter extends MenuAdapter {
    final MainWindow window;
    final AcceleratorMenuItem createIndexItem;
    final AcceleratorMenuItem dropIndexItem;

    IndexMenuAdapter(MainWindow window, AcceleratorMenuItem createIndexItem, AcceleratorMenuItem dropIndexItem) {
        this.window = window;
        this.createIndexItem = createIndexItem;
        this.dropIndexItem = dropIndexItem;
    }

    @Override
    public void menuShown(MenuEvent e) {
        // restore accelerators
        createIndexItem.setEnabled(window.modifyIndexItem.getEnabled());
        // The selection tuple's first element is cast to a raw List; only its size and the
        // system-index check are used.
        List selectedIndexes = (List) window.navigator.getSelectedIndexes().first;
        // Drop requires navigator focus, at least one selected index, and no system index in the
        // selection. The DEL accelerator below is removed again in menuHidden.
        dropIndexItem.setEnabled(window.navigator.hasFocus() && selectedIndexes.size() > 0 && !ExplorerTreeView.hasSystemIndex(selectedIndexes));
        dropIndexItem.setAccelerator(SWT.DEL);
        if (selectedIndexes.size() > 1) {
            dropIndexItem.setText("&Drop Indices");
        } else {
            dropIndexItem.setText("&Drop Index");
        }
    }

    @Override
    public void menuHidden(MenuEvent e) {
        // reset accelerators
        dropIndexItem.setAccelerator(0);
    }

}
