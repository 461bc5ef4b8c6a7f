/*
 * Receives the callbacks of an export or copy run and posts each one as its own Runnable to the
 * view's UI thread. Those runnables read the owner, view and flags held here.
 */
package unnamed;

class ExportDocumentsListener implements RetrievalCallback {
	ExportDocumentsListener(MongoDocumentOperations owner, ClientView view, boolean exportResults, boolean copyMode) {
		this.owner  = owner;
		this.view = view;
		this.exportResults = exportResults;
		this.copyMode = copyMode;
	}

	@Override
	public void onDone(AbstractQuery result) {
		view.asyncExecOnUiThread(new ExportFinishedRunnable(this, result));
	}

	@Override
	public void onInterrupted(AbstractQuery result) {
		view.asyncExecOnUiThread(new ExportCancelledRunnable(this));
	}

	@Override
	public void onError(AbstractQuery result, String error, boolean continuing) {
		view.asyncExecOnUiThread(new ExportFailedRunnable(this, error));
	}

	final ClientView view;
	/**
	 * When false, the finished runnable reports an empty message.
	 */
	final boolean exportResults;
	/**
	 * Switches titles and verbs from Export to Copy.
	 */
	final boolean copyMode;
	final MongoDocumentOperations owner;
}
