/*
 * Selection listener that calls saveScriptAs on the owner of its EditorMenuShownListener, reading
 * that owner afresh on every click.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ThirdActionAdapter extends SelectionAdapter {
    private final EditorMenuShownListener owner;

    ThirdActionAdapter(EditorMenuShownListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        owner.owner.saveScriptAs();
    }
}
