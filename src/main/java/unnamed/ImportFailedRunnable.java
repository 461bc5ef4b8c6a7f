/*
 * On the UI thread, drops the view's task from the owner, finishes with the given error text under
 * Import Documents and then refreshes the view.
 */
package unnamed;

class ImportFailedRunnable implements Runnable {
	ImportFailedRunnable(ImportDocumentsListener listener, String error) {
		this.listener = listener;
		this.message = error;
	}

	@Override
	public void run() {
		listener.owner.removeTask(listener.view);
		listener.view.finishWithError("Import Documents", message);
		listener.view.refresh();
	}

	final String message;
	final ImportDocumentsListener listener;
}
