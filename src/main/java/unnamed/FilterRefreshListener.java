/*
 * Selection listener that forwards each widget selection to the host's onFilterChanged, so the
 * host hears about the change; the editor reference is kept alongside the host.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FilterRefreshListener extends SelectionAdapter {

    final FilterEditorCallbacks host;
    final FilterConditionEditor editor;

    FilterRefreshListener(FilterConditionEditor editor, FilterEditorCallbacks host) {
        this.editor = editor;
        this.host = host;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        host.onFilterChanged();
    }
}
