package unnamed;

/**
 * FailureRunnable shows the error message on failure.
 * 
 */
class FailureRunnable implements Runnable {
  /** The error message. */
	final String message;
	final QueryCallbackAdapter callback;

	FailureRunnable(QueryCallbackAdapter callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
    // The unlock comes before the disposal check, so the controller releases the view even when it
    // is gone.
    callback.controller.removeTask(callback.view);

    // early exit, if the view was disposed
    if (callback.view.isDisposed())
      return;

    // notify statusbar
    callback.view.showError("Failed to retrieve documents", message);
    callback.view.resetStatus();
	}
}
