/*
 * Provides text cell editing for BsonNode rows. The node's value is shown as a string, or as ""
 * when the value is null or the row is not a node. Only input that parses as an int is stored,
 * after which the row is refreshed.
 */
package unnamed;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

public class TextValueEditingSupport extends EditingSupport {
    private final TableViewer viewer;
    /**
     * A single text editor is created up front and shared by every row.
     */
    private final CellEditor editor;

    public TextValueEditingSupport(TableViewer viewer) {
        super(viewer);
        this.viewer = viewer;
        editor = new TextCellEditor(viewer.getTable());
    }

    protected CellEditor getCellEditor(Object element) {
        return editor;
    }

    protected boolean canEdit(Object element) {
        if (!(element instanceof BsonNode)) {
            return false;
        }

        return true;
    }

    protected Object getValue(Object element) {
        if (!(element instanceof BsonNode)) {
            return "";
        }

        BsonNode field = (BsonNode) element;
        Object fieldValue = field.getValue();
        if (fieldValue == null) {
            return "";
        }
        return fieldValue.toString();
    }

    protected void setValue(Object element, Object value) {
        if (!(element instanceof BsonNode)) {
            return;
        }
        if (!(value instanceof String)) {
            return;
        }

        BsonNode field = (BsonNode) element;
        int intVal;

        try {
            // Example: "5" stores 5 and "-3" stores -3, while "5.0", "" and "abc" throw, so the
            // edit is dropped and the old value stays.
            intVal = Integer.parseInt((String) value);
        } catch (NumberFormatException nfe) {

            return;
        }

        field.setValue(intVal);
        viewer.update(field, null);
    }
}
