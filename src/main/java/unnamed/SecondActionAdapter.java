/*
 * Selection listener that calls saveScript on the owner of its EditorMenuShownListener, reading
 * that owner at click time.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SecondActionAdapter extends SelectionAdapter {
    private final EditorMenuShownListener owner;

    SecondActionAdapter(EditorMenuShownListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        owner.owner.saveScript();
    }
}
