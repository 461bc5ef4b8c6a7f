/*
 * Supplies text, icon, colours and font for one table column of BSON nodes, using state and
 * helpers from the shared TableBrowser. Every getter accepts any element: null and non-node
 * elements fall back to an empty string, no image or the superclass style. Text and icon come from
 * the row node's child named fieldName, or, for text only, from the row node itself when direct is
 * set. Styling depends on the owning document's revision and on the node's flags.
 */
package unnamed;

import java.util.EnumSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

class ColumnLabelProvider2 extends BsonTypeColumnLabelProvider {

    final TableBrowser browser;
    /**
     * When true the cell text names the row node itself; when false it names the child under
     * fieldName, and the cell is blank if there is no such child.
     */
    final boolean direct;
    final String fieldName;

    ColumnLabelProvider2(final TableBrowser table_browser, final boolean b, final String field) {
        super();
        browser = table_browser;
        direct = b;
        fieldName = field;
    }

    @Override
    public String getText(final Object element) {

        if (element == null) {
            return "";
        }

        if (element instanceof BsonNode) {

            final BsonNode node = (BsonNode) element;

            // Nodes present on only one side of a comparison show a blank cell, and this check
            // runs before any name lookup.
            if (EnumSet.of(ComparisonMode.SOURCE_ONLY_TARGET_SIDE, ComparisonMode.TARGET_ONLY_SOURCE_SIDE).contains(node.getMatchType())) {
                return "";
            }

            if (direct) {
                return browser.schemaContext.getFullName((BsonNode) element);
            } else {
                final BsonNode childNode = browser.findChild((BsonNode) element, fieldName);
                if (childNode != null) {
                    return browser.schemaContext.getFullName(childNode);
                }
            }
        }

        return "";
    }

    @Override
    public Image getImage(final Object element) {

        if (!browser.showImages) {
            return null;
        }

        if (element != null && element instanceof BsonNode) {

            final BsonNode node = (BsonNode) element;
            // The child is looked up even when direct is set, so a direct column shows an icon
            // only if the row also has a child under fieldName.
            final BsonNode child = browser.findChild(node, fieldName);

            if (child != null) {
                return iconFor(child.getType());
            }
        }

        return null;
    }

    @Override
    public Color getBackground(final Object element) {

        if (element != null && element instanceof BsonNode) {
            final BsonNode node = (BsonNode) element;
            // Yellow for an expanded node whose document revision is 0, else the default. Match
            // types get no colour of their own: nothing sets one.
            if (node.isExpanded() && (node.getDocument().revision == 0)) {
                return browser.getDisplay().getSystemColor(SWT.COLOR_YELLOW);
            }
            return super.getBackground(element);
        }

        return super.getBackground(element);
    }

    @Override
    public Color getForeground(final Object element) {

        if (element != null && element instanceof BsonNode) {

            final BsonNode node = (BsonNode) element;

            // color changed values
            if (node.getDocument().revision > 0) {
                return browser.getDisplay().getSystemColor(33);
            }

            return super.getForeground(element);
        }

        return super.getForeground(element);
    }

    @Override
    public Font getFont(final Object element) {

        if (element == null) {
            return super.getFont(element);
        }

        if (element instanceof BsonNode) {
            final BsonNode node = (BsonNode) element;
            // italicize changed values
            if (node.getDocument().revision > 0) {
                return browser.italicFont;
            }
            // Checked after the revision test, so a changed value stays italic even when the node
            // is enabled.
            if (node.isEnabled()) {
                return browser.boldFont;
            }
            // With exactly one entry on the browser's node stack, the column whose fieldName
            // equals the document's child name is also bold.
            if ((browser.nodeStack.size() == 1) && fieldName.equals(node.getDocument().getChildName())) {
                return browser.boldFont;
            }
        } else if (element instanceof String) {
            // Plain String elements use the browser's fontCopy rather than the default font.
            return browser.fontCopy;
        }

        return super.getFont(element);
    }
}
