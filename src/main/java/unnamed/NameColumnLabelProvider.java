/*
 * Column label provider that labels a BsonNode row with getName(); a null element, or one of any
 * other type, gets an empty string.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;

class NameColumnLabelProvider extends ColumnLabelProvider {
    private final IndexEditor owner;

    NameColumnLabelProvider(IndexEditor owner) {
        super();
        this.owner = owner;
    }

    @Override
    public String getText( Object element) {
        if( element != null && element instanceof BsonNode) {
            BsonNode df = (BsonNode) element;
            return df.getName();
        }
        else {
            return "";
        }
    }
}
