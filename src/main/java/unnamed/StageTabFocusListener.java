package unnamed;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Tab folder selection listener bound to one tab item: when that tab is selected, it moves
 * keyboard focus to the panel's pipeline tree.
 */
class StageTabFocusListener extends SelectionAdapter {
    final CTabItem item;
    final AggregateQueryPanel panel;

    StageTabFocusListener(AggregateQueryPanel panel, CTabItem item) {
        this.panel = panel;
        this.item = item;
    }

    @Override public void widgetSelected(SelectionEvent e) {
        if (item == e.item) {
            panel.pipelineViewer.getTree().setFocus();
        }
    }
}
