/*
 * When the owning panel's widget is disposed, asks the task runner, if one is set, to clear the
 * tasks kept for that panel.
 */
package unnamed;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * "View disposed" event listener, notifies the task runner
 */
class ViewDisposeListener implements DisposeListener {

	final AbstractDocumentsPanel owner;

	ViewDisposeListener(AbstractDocumentsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void widgetDisposed(DisposeEvent e) {

		// When taskRunner is null, nothing is cleared.
		if (owner.taskRunner != null)
			owner.taskRunner.clearTasksFor(owner);
	}

}
