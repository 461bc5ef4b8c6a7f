/*
 * Key listener that lets the keyboard drive a dialog cell editor; keys it handles are consumed so
 * they do not also reach the control, and every key is then passed on to the default adapter.
 */
package unnamed;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class CellEditorKeyAdapter extends KeyAdapter {
    final MacAwareDialogCellEditor editor;

    CellEditorKeyAdapter(MacAwareDialogCellEditor editor) {
        this.editor = editor;
    }

    public void keyPressed(KeyEvent keyEvent) {
        // space activates the button by notifying its selection listeners
        if(keyEvent.keyCode == 32) {
            Event selectionEvent = new Event();
            // Type 13 is SWT.Selection, so every listener registered for selection on the editor's
            // button receives this synthetic event.
            selectionEvent.type = 13;
            selectionEvent.widget = this.editor.button;
            Listener[] listeners = this.editor.button.getListeners(13);
            Listener[] listenerArray = listeners;
            int count = listeners.length;

            for(int i = 0; i < count; ++i) {
                Listener listener = listenerArray[i];
                // doit is reset before each listener, so a veto set by one listener does not carry
                // over to the next.
                selectionEvent.doit = true;
                listener.handleEvent(selectionEvent);
            }

            // Consuming the key keeps space from also being typed into the focused control.
            keyEvent.doit = false;
        }

        // escape cancels editing
        if(keyEvent.character == 27) {
            this.editor.fireCancelEditor();
            keyEvent.doit = false;
        }

        super.keyPressed(keyEvent);
    }
}
