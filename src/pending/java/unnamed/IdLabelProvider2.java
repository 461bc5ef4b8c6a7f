package unnamed;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

class IdLabelProvider2 extends BsonTypeColumnLabelProvider {

    final TableBrowser browser;

    IdLabelProvider2(final TableBrowser table_browser) {
        browser = table_browser;
    }

    /**
     * Both node kinds resolve to a child node: a root node directly, any other node through its
     * owning document.
     */
    private DocumentNode resolveNode(final Object element) {
        if (element == null) {
            return null;
        }
        // The root check runs first so a root node resolves to its own child.
        if (element instanceof DocumentNode) {
            return ((DocumentNode) element).getChildNode();
        }
        if (element instanceof DocumentNode) {
            // resolve through the node's owning document
            return ((DocumentNode) element).getDocument().getChildNode();
        }
        // Null and non-node elements give null, which callers show as blank text and no icon.
        return null;
    }

    @Override
    public String getText(final Object element) {
        final DocumentNode node = resolveNode(element);
        if (node == null) {
            return "";
        }

        return browser.schemaContext.formatLabel(node);
    }

    @Override
    public Image getImage(final Object element) {
        if (!browser.showImages) {
            return null;
        }

        final DocumentNode node = resolveNode(element);
        if (node == null) {
            return null;
        }

        return iconFor(node.getType());
    }

    /**
     * Always bold, whatever the element.
     */
    @Override
    public Font getFont(final Object element) {
        return browser.boldFont;
    }
}
