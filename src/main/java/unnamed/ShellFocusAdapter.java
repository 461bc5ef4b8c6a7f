package unnamed;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * Moves focus to the dialog's value editor each time the dialog shell is activated, if an editor
 * exists.
 */
class ShellFocusAdapter extends ShellAdapter {
    final EditValueDialog owner;

    ShellFocusAdapter(EditValueDialog owner) {
        this.owner = owner;
    }

    @Override
    public void shellActivated(ShellEvent shellevent) {
        super.shellActivated(shellevent);
        if (owner.valueEditor != null) {
            owner.valueEditor.setFocus();
        }
    }
}
