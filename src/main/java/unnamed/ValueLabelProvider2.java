/*
 * Supplies the panel's type column labels: a BsonNode shows the ValueAdapter's short name, and any
 * other element shows empty text. Its background follows the same rule as the value column's
 * provider.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class ValueLabelProvider2 extends ColumnLabelProvider {

    protected Display display;
    protected ValueAdapter formatter;

    public ValueLabelProvider2(Display display, ValueAdapter formatter) {
        this.display = display;
        this.formatter = formatter;

    }

    @Override
    public String getText(Object key) {
        if (key == null || !(key instanceof BsonNode)) {
            return "";
        }

        return formatter.getShortName((BsonNode) key);
    }

    @Override
    public Color getBackground(Object key) {
        if (key == null || !(key instanceof BsonNode)) {
            return super.getBackground(key);
        }

        BsonNode node = (BsonNode) key;

        // Yellow only for an expanded node whose document is at revision 0; a BsonNode without a
        // document throws here.
        if (node.isExpanded() && node.getDocument().revision == 0) {
            return display.getSystemColor(SWT.COLOR_YELLOW);
        } else {
            return super.getBackground(key);
        }
    }

}
