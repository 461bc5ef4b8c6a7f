/*
 * On the UI thread, drops the view's task from the owner and ends it with a cancellation error
 * whose title and wording follow copyMode, for example Copy Documents / Copy cancelled.
 */
package unnamed;

class ExportCancelledRunnable implements Runnable {
	ExportCancelledRunnable(ExportDocumentsListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {
		listener.owner.removeTask(listener.view);
		listener.view.finishWithError(listener.copyMode ? "Copy Documents" : "Export Documents", (listener.copyMode ? "Copy" : "Export") + " cancelled");
	}

	final ExportDocumentsListener listener;
}
