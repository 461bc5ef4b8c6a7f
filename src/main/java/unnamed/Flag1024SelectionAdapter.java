/*
 * Selection listener that passes the BsonNode of the first selected fields-table row to the index
 * model's moveKey with 1024, then refreshes the fields viewer and its labels.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TableItem;

class Flag1024SelectionAdapter extends SelectionAdapter {
    private final IndexEditor owner;

    Flag1024SelectionAdapter(IndexEditor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        TableItem[] sel = owner.fieldsTable.getSelection();
        // Nothing selected means nothing to move.
        if (sel == null || sel.length == 0) {
            return;
        }
        owner.indexModel.moveKey( (BsonNode) sel[0].getData(), 1024);
        owner.fieldsViewer.refresh( true);
    }
}
