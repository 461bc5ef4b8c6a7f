package unnamed;

import org.eclipse.jface.dialogs.MessageDialog;

class ShowConnectionErrorTask implements Runnable {
	final ConnectAttemptTask parent;
	ShowConnectionErrorTask(ConnectAttemptTask t) {
		parent = t;
	}
	@Override
	public void run() {
		MessageDialog.openError(parent.shell, "Connection Error",
				"Failed to connect to " + parent.entry);
		// The callback still fires after an error, so the caller is answered on failure too.
		parent.callback.handle(parent.connection, new Connection2(
				parent.entry, null, null));		
	}
}
