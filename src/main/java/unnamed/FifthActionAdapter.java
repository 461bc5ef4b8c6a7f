package unnamed;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FifthActionAdapter extends SelectionAdapter {
    private final EditorMenuShownListener owner;

    FifthActionAdapter(EditorMenuShownListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void widgetSelected( SelectionEvent selectionEvent) {
        // Forwards the click to owner.owner.executeScript and ignores the event's contents.
        owner.owner.executeScript();
    }
}
