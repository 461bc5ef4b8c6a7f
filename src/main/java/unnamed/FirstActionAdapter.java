/*
 * Selection listener that calls openScript on the owner of its EditorMenuShownListener, reading
 * that owner at click time.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FirstActionAdapter extends SelectionAdapter {
    private final EditorMenuShownListener owner;

    FirstActionAdapter(EditorMenuShownListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        owner.owner.openScript();
    }
}
