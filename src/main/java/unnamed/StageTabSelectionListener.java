/*
 * Tab folder listener on the aggregate panel that tracks which tab holds a result. When the
 * selected tab's control is an AbstractDocumentsPanel, it becomes the panel's resultPanel and the
 * context's view items are enabled. A disposed tab, or any other control, disables them.
 */
package unnamed;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class StageTabSelectionListener extends SelectionAdapter {
    final AggregateQueryPanel panel;

    StageTabSelectionListener(AggregateQueryPanel panel) {
        this.panel = panel;
    }

    @Override public void widgetSelected(SelectionEvent e) {
        if (e.item instanceof CTabItem) {
            CTabItem item = (CTabItem) e.item;
            if (item.isDisposed()) {
                panel.context.setViewItemsEnabled(false);
            } else {
                if (item.getControl() instanceof AbstractDocumentsPanel) {
                    // resultPanel keeps its last value when a tab without a documents panel is
                    // selected.
                    panel.resultPanel = (AbstractDocumentsPanel) item.getControl();
                    panel.context.setViewItemsEnabled(true);
                } else {
                    panel.context.setViewItemsEnabled(false);
                }
            }
        }
    }
}
