/*
 * Editor activation strategy that rejects every activation event, so no cell under this viewer
 * opens an editor from user input; the stored browser is never consulted.
 */
package unnamed;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;

class DefaultEditorStrategy extends ColumnViewerEditorActivationStrategy {

    final TableBrowser browser;

    DefaultEditorStrategy(final TableBrowser table_browser, final ColumnViewer columnViewer) {
        super(columnViewer);
        browser = table_browser;
    }

    @Override
    protected boolean isEditorActivationEvent(final ColumnViewerEditorActivationEvent evt) {
        return false;
    }
}
