package unnamed;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;

class TabSelectionListener extends SelectionAdapter {
    final ScriptEditor owner;
    /**
     * Holds the toolbar whose result controls this listener switches on and off.
     */
    final MainWindow toolbarState;

    TabSelectionListener(ScriptEditor ref, MainWindow state) {
        owner = ref;
        toolbarState = state;
    }

    public void widgetSelected(SelectionEvent e) {
        // Enable the result controls only when the selected tab
        // holds a documents panel; disable them otherwise or when
        // no usable tab is selected.
        CTabItem selTab = owner.resultTabs.getSelection();
        // A missing or disposed selection cannot hold a panel, so the controls are disabled.
        if ((selTab == null) || (selTab.isDisposed())) {
            toolbarState.setViewItemsEnabled(false);
            return;
        }

        Control tabWidget = selTab.getControl();
        if (tabWidget instanceof AbstractDocumentsPanel) {
            toolbarState.setViewItemsEnabled(true);
        } else {
            toolbarState.setViewItemsEnabled(false);
        }
    }
}
