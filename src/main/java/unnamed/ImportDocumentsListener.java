/*
 * Relays each callback of an import run to the view's UI thread. Each callback is wrapped in the
 * matching Runnable for finished, cancelled, failed or progress. Those runnables read the owner
 * and view held here.
 */
package unnamed;

class ImportDocumentsListener implements RetrievalCallback {
	ImportDocumentsListener(MongoDocumentOperations owner, ClientView view) {
		this.owner  = owner;
		this.view = view;
	}

	@Override
	public void onDone(AbstractQuery result) {
		view.asyncExecOnUiThread(new ImportFinishedRunnable(this, result));
	}

	@Override
	public void onInterrupted(AbstractQuery result) {
		view.asyncExecOnUiThread(new ImportCancelledRunnable(this));
	}

	/**
	 * The continuing flag is not consulted; each error posts the failed runnable, which removes
	 * the task.
	 */
	@Override
	public void onError(AbstractQuery result, String error, boolean continuing) {
		view.asyncExecOnUiThread(new ImportFailedRunnable(this, error));
	}

	/**
	 * The progress text and worked amount pass through unchanged to the view's label.
	 */
	@Override
	public void onProgress(String message, int worked) {
		view.asyncExecOnUiThread(new ImportProgressRunnable(this, message, worked));
	}
	
	final ClientView view;
	final MongoDocumentOperations owner;
}
