/*
 * Labels the ID column: text and icon both come from the child node of the row's document, taken
 * directly from a DocumentNode or through getDocument() for any other BsonNode.
 */
package unnamed;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

class IdLabelProvider2 extends BsonTypeColumnLabelProvider {

    final TableBrowser browser;

    IdLabelProvider2(final TableBrowser table_browser) {
        browser = table_browser;
    }

    /**
     * Shared by getText and getImage. DocumentNode is tested first. Null and non-node elements
     * resolve to null, which the callers turn into an empty string or no image.
     */
    private BsonNode resolveNode(final Object element) {
        if (element == null) {
            return null;
        }
        if (element instanceof DocumentNode) {
            return ((DocumentNode) element).getChildNode();
        }
        if (element instanceof BsonNode) {
            // resolve through the node's owning document
            return ((BsonNode) element).getDocument().getChildNode();
        }
        return null;
    }

    @Override
    public String getText(final Object element) {
        final BsonNode node = resolveNode(element);
        if (node == null) {
            return "";
        }

        return browser.schemaContext.getFullName(node);
    }

    @Override
    public Image getImage(final Object element) {
        if (!browser.showImages) {
            return null;
        }

        final BsonNode node = resolveNode(element);
        if (node == null) {
            return null;
        }

        return iconFor(node.getType());
    }

    @Override
    public Font getFont(final Object element) {
        // Every element, including null, is drawn in the browser's bold font.
        return browser.boldFont;
    }
}
