/*
 * On the UI thread, drops the view's task from the owner, reports the import as cancelled and then
 * refreshes the view.
 */
package unnamed;

class ImportCancelledRunnable implements Runnable {
	ImportCancelledRunnable(ImportDocumentsListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.owner.removeTask(listener.view);
		listener.view.finishWithError("Import Documents", "Import cancelled");
		listener.view.refresh();
	}

	final ImportDocumentsListener listener;
}
