/*
 * Column label provider that shows a BsonNode's value through toString. It gives an empty string
 * for a null value, a null element, or any element that is not a BsonNode.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class ValueColumnLabelProvider extends ColumnLabelProvider {
    private final IndexEditor owner;

    ValueColumnLabelProvider(IndexEditor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public String getText( Object element) {
        if (element != null && element instanceof BsonNode) {
            BsonNode df = (BsonNode) element;
            final Object o = df.getValue();
            return o != null ? o.toString() : "";
        }
        else {
            return "";
        }
    }
}
