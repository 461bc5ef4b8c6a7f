/*
 * On the UI thread, drops the view's task from the owner and ends it with the given error text,
 * titled Copy Documents or Export Documents according to copyMode.
 */
package unnamed;

class ExportFailedRunnable implements Runnable {	
	ExportFailedRunnable(ExportDocumentsListener listener, String error) {
		this.listener = listener;
		this.message = error;
	}
	
	@Override
	public void run() {
		listener.owner.removeTask(listener.view);
		listener.view.finishWithError(listener.copyMode ? "Copy Documents" : "Export Documents", message);
	}

	final String message;
	final ExportDocumentsListener listener;
}
