/*
 * Disposes the main window's selected tab when the bound widget is selected. If selectedTabItem
 * returns null because no tab is selected, nothing happens.
 */
package unnamed;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class CloseTabListener2 extends SelectionAdapter {
    final MainWindow mainWindow;

    CloseTabListener2(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    public void widgetSelected(SelectionEvent e) {
        CTabItem tabItem = this.mainWindow.selectedTabItem();
        if (tabItem != null) {
            tabItem.dispose();
        }
    }
}
