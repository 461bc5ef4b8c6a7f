/*
 * Forwards each selection event from its widget to showOperationsTitle on the panel's main window,
 * without reading any of the event's fields.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PanelSaveSelectionAdapter extends SelectionAdapter {
    final ExplorerTreeView panel;

    PanelSaveSelectionAdapter(ExplorerTreeView panel) {
        this.panel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        panel.mainWindow.showOperationsTitle();
    }
}
