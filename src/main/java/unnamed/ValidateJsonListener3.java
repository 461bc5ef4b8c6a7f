/*
 * Relays each callback of a JSON validation run to the view's UI thread by wrapping it in the
 * matching finished, cancelled or failed Runnable. Those runnables read the owner and view held
 * here.
 */
package unnamed;

class ValidateJsonListener3 implements RetrievalCallback {
	ValidateJsonListener3(MongoDocumentOperations owner, ClientView view) {
		this.owner  = owner;
		this.view = view;
	}

	@Override
	public void onDone(AbstractQuery result) {
		view.asyncExecOnUiThread(new ValidateFinishedRunnable(this, result));
	}

	@Override
	public void onInterrupted(AbstractQuery result) {
		view.asyncExecOnUiThread(new ValidateCancelledRunnable(this));
	}

	/**
	 * The continuing flag is not consulted; each error posts the failed runnable, which removes
	 * the task.
	 */
	@Override
	public void onError(AbstractQuery result, String error, boolean continuing) {
		view.asyncExecOnUiThread(new ValidateFailedRunnable(this, error));
	}

	final ClientView view;
	final MongoDocumentOperations owner;
}
