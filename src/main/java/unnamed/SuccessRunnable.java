package unnamed;

/**
 * SuccessRunnable displays the results.
 * 
 */
class SuccessRunnable implements Runnable {
  /** The query containing all results from DB server. */
	final AbstractQuery result;
	final QueryCallbackAdapter callback;

	SuccessRunnable(QueryCallbackAdapter callback, AbstractQuery result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
    // Unlocked first so the view accepts input again before the results are shown.
    callback.controller.removeTask(callback.view);

    // display the retrieved results
    callback.view.setResult(result, callback.refresh);
    callback.view.resetStatus();
	}
}
