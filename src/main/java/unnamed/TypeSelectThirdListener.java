/*
 * Selection handler that finds the active result panel and, if it can show the JSON view, selects
 * jsonViewItem and clears treeViewItem and textViewItem.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TypeSelectThirdListener extends SelectionAdapter {
    final MainWindow owner;

    TypeSelectThirdListener(final MainWindow mainWindow) {
        super();
        owner = mainWindow;
    }

    public void widgetSelected(final SelectionEvent e) {
        // Sources are tried in order, each only while nothing is found yet: document tab, shell
        // tab, aggregation tab's result panel, then the script editor's active result panel.
        AbstractDocumentsPanel currentTab = owner.selectedCollectionTab();
        if (currentTab == null) {
            currentTab = owner.selectedIntelliShellTab();
        }
        if (currentTab == null) {
            final AggregateQueryPanel tab2 = owner.selectedAggregationTab();
            if (tab2 != null) {
                currentTab = tab2.getResultPanel();
            }
        }
        if (currentTab == null) {
            final ScriptEditor editorTab = owner.selectedIntelliShellEditor();
            if (editorTab != null) {
                currentTab = editorTab.getActiveResultPanel();
            }
        }
        // If no panel is found, or the panel refuses the JSON view, all three items keep their
        // previous selection state.
        if (currentTab != null && currentTab.canShowJsonView()) {
            owner.treeViewItem.setSelection(false);
            owner.textViewItem.setSelection(false);
            owner.jsonViewItem.setSelection(true);
        }
    }
}
