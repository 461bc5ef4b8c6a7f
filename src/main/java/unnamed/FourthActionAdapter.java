/*
 * Selection listener held by an EditorMenuShownListener. It reaches its target through that
 * listener at each click, so it uses whatever the listener's owner field holds at that moment.
 */
package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FourthActionAdapter extends SelectionAdapter {
    private final EditorMenuShownListener owner;

    FourthActionAdapter(EditorMenuShownListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        // Forwards the click to owner.owner.executeCurrentCommand and ignores the event's contents.
        owner.owner.executeCurrentCommand();
    }
}
