/*
 * Labels the index column with each BsonNode's own name, in the browser's bold font. Null and
 * non-node elements get an empty string.
 */
package unnamed;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

class IndexLabelProvider extends BsonTypeColumnLabelProvider {

    final TableBrowser browser;

    IndexLabelProvider(final TableBrowser table_browser) {
        browser = table_browser;

    }

    @Override
    public String getText(final Object element) {

        if (element == null) {
            return "";
        }

        if (element instanceof BsonNode) {
            return ((BsonNode) element).getName();
        }

        return "";
    }

    @Override
    public Image getImage(final Object element) {
        // This column never has an icon, whatever the browser's showImages setting.
        return null;
    }

    @Override
    public Font getFont(final Object element) {
        return browser.boldFont;
    }
}
