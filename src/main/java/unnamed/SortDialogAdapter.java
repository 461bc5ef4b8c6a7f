/*
 * Selection listener that opens a FieldChooserDialog over the IndexEditor's field definitions.
 * When the dialog returns 0, it sets the index type of each chosen field.
 */
package unnamed;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SortDialogAdapter extends SelectionAdapter {
    private final IndexEditor owner;

    SortDialogAdapter(IndexEditor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        FieldChooserDialog dlg = new FieldChooserDialog( owner.getShell(),owner.fieldDefs);
        if (dlg.open() == 0 ) {
            for (BsonNode selectedField : (List<BsonNode>) dlg.getSelectedFields()) {
                // A node of type ALL_TEXT_FIELDS becomes the wildcard path "$**" with type text;
                // any other node uses its own path with ascending.
                if( selectedField.getType() == BsonType.ALL_TEXT_FIELDS) {
                    owner.setFieldType( "$**", "text");
                } else {
                    owner.setFieldType( selectedField.getPath(), "ascending");
                }
            }
        }
    }
}
