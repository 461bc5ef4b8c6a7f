/*
 * Shows a SavedQuery's projection text in the history table's Projection column; any other element
 * gets an empty cell.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class ProjectionLabelProvider2 extends ColumnLabelProvider {

    final QueryHistoryDialog dialog;

    ProjectionLabelProvider2(QueryHistoryDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public String getText(Object element) {
        if (!(element instanceof SavedQuery)) {
            return "";
        }
        return ((SavedQuery) element).projection;
    }
}
