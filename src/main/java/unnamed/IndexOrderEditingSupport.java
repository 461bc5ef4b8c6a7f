/*
 * Lets a table cell edit an index field's kind through a read-only drop-down of the INDEX_TYPES
 * names. getValue maps the node's stored value to a drop-down position: numeric 1 and -1 become
 * ascending and descending, and type strings map to their own position. setValue pairs the node
 * with the chosen name and passes the pair to the supplied valueSetter, which stores it, then
 * refreshes the row.
 */
package unnamed;

import java.util.function.Function;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;

/**
 * Provides a drop-down combo-box for editing the direction or type of an index field.
 */
public class IndexOrderEditingSupport extends EditingSupport {
    /**
     * Array order matters: positions 0 and 1 stand for the numeric values 1 and -1 in getValue,
     * and positions from 2 on must equal the stored type strings.
     */
    private static final String[] INDEX_TYPES = new String[]{
            "ascending", "descending", "hashed", "text", "2dsphere", "2d", "geoHaystack"
    };

    private final TableViewer viewer;
    private final Function valueSetter;
    /**
     * Created on the first edit and reused for every row after that.
     */
    private CellEditor cellEditor;

    public IndexOrderEditingSupport(TableViewer viewer, Function valueSetter) {
        super(viewer);
        this.viewer = viewer;
        this.valueSetter = valueSetter;
    }

    protected CellEditor getCellEditor(Object element) {
        if (cellEditor == null) {
            cellEditor = new ComboBoxCellEditor(viewer.getTable(), INDEX_TYPES,
                    SWT.DROP_DOWN | SWT.READ_ONLY);
        }
        return cellEditor;
    }

    protected boolean canEdit(Object element) {
        return true;
    }

    protected Object getValue(Object element) {
        if (element == null) {
            // Null elements, non-node elements and unrecognised values all fall back to position
            // 0, "ascending".
            return 0;
        }
        if (!(element instanceof BsonNode)) {
            return 0;
        }

        Object v = ((BsonNode) element).getValue();
        // Example: value -1 gives position 1 ("descending"), "2dsphere" gives 4, and a value such
        // as 2 matches nothing and falls through to 0.
        if (v.equals(new Integer(1))) {
            return 0;
        } else if (v.equals(new Integer(-1))) {
            return 1;
        } else {
            // The search starts at 2 because positions 0 and 1 are matched numerically above.
            for (int i = 2; i < INDEX_TYPES.length; i++) {
                if (v.equals(INDEX_TYPES[i])) {
                    return i;
                }
            }
        }

        return 0;
    }

    protected void setValue(Object element, Object value) {
        if (element == null) {
            return;
        }
        if (!(element instanceof BsonNode)) {
            return;
        }

        // ComboBoxCellEditor reports its choice as an Integer index into INDEX_TYPES.
        Integer selIndex = (Integer) value;

        valueSetter.apply(new Tuple((BsonNode) element,
                INDEX_TYPES[selIndex]));
        // The row is refreshed so that its label shows the new value.
        viewer.update(element, null);
    }
}
