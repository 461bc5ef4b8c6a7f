package unnamed;

/**
 * {@link QueryCallbackAdapter} updates the view on the UI thread.
 * 
 */
class QueryCallbackAdapter implements RetrievalCallback {
	/**
	 * Query callbacks arrive off the UI thread; each outcome is handed to the UI thread, where the
	 * view is unlocked.
	 */
	final ClientView view;
	final boolean refresh;
  final MongoDocumentOperations controller;
  /**
   * Update view when done or an exception occurs.
   * 
   * @param controller
   *            the controller that unlocks the view
   * @param view
   *            the view
   * @param refresh
   *            passed to the view together with the result
   */
	QueryCallbackAdapter(MongoDocumentOperations controller, ClientView view, boolean refresh) {
	  this.controller = controller;
		this.view = view;
		this.refresh = refresh;
	}

	@Override
	public void onDone(AbstractQuery query) {
		// async task delegation
		view.asyncExecOnUiThread(new SuccessRunnable(this, query));
	}

	@Override
	public void onInterrupted(AbstractQuery query) {
		// async task delegation
		view.asyncExecOnUiThread(new AbortedRunnable(this));
	}

	/**
	 * isConnectionClosed is not used; only the message reaches the view.
	 */
	@Override
	public void onError(AbstractQuery query, String message, boolean isConnectionClosed) {
		// async task delegation
		view.asyncExecOnUiThread(new FailureRunnable(this, message));
	}

}
