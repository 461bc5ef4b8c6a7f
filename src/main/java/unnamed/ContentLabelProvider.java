/*
 * Supplies the cell text and tooltip for a FileEntry's metadata in the GridFsBrowser table. Both
 * prefer the entry's stored metadata text and otherwise render the metadata object through the
 * view's formatter. With no metadata they give empty text and no tooltip.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Point;

class ContentLabelProvider extends ColumnLabelProvider {

    final GridFsBrowser view;

    ContentLabelProvider(GridFsBrowser view) {
        this.view = view;
    }

    @Override
    public String getText(Object element) {
        if (!(element instanceof FileEntry)) {
            return "";
        }
        FileEntry fileEntry = (FileEntry) element;
        if (fileEntry.hasMetadataText()) {
            // Escaped so control characters such as newlines appear as escapes in the one-line
            // cell; the tooltip shows the same text unescaped.
            return Escapers.javaEscaper.escape(fileEntry.getMetadataText());
        }
        if (fileEntry.getMetadata() == null) {
            return "";
        }
        return view.formatter.getNodeFactory(ExportFormat.JSON_MONGOEXPORT).createNode(fileEntry.getMetadata()).text;
    }

    @Override
    public Point getToolTipShift(Object object) {
        // Places the tooltip 5 pixels right of and 5 pixels below the pointer.
        return new Point(5, 5);
    }

    @Override
    public String getToolTipText(Object element) {
        if (!(element instanceof FileEntry)) {
            return null;
        }
        FileEntry fileEntry = (FileEntry) element;
        if (fileEntry.hasMetadataText()) {
            return fileEntry.getMetadataText();
        }
        if (fileEntry.getMetadata() == null) {
            return null;
        }
        // Unlike the cell text, this uses the default node factory with FormatMode.NONE.
        return view.formatter.getDefaultNodeFactory().createNodeWithMode(fileEntry.getMetadata(), FormatMode.NONE).text;
    }

}
