/*
 * Shows a SavedQuery's sort text in the history table's Sort column; any other element gets an
 * empty cell.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class SortLabelProvider2 extends ColumnLabelProvider {

    final QueryHistoryDialog dialog;

    SortLabelProvider2(QueryHistoryDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public String getText(Object element) {
        if (!(element instanceof SavedQuery)) {
            return "";
        }
        return ((SavedQuery) element).sort;
    }
}
