/*
 * When the watched widget is disposed, asks the panel's task runner, if there is one, to clear
 * every task registered for that panel.
 */
package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeHandler implements DisposeListener {

    /** enclosing class instance */
    final QueryPanel owner;

    /** Constructor */
    DisposeHandler(QueryPanel owner) {
        this.owner = owner;
    }

    /** @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent) */
    @Override
    public void widgetDisposed(DisposeEvent e) {

        if (this.owner.taskRunner != null) {
            this.owner.taskRunner.clearTasksFor(this.owner);
        }
    }
}
