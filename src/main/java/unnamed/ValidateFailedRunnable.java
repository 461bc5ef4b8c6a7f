/*
 * On the UI thread, drops the view's task from the owner and ends the JSON validation with the
 * given error text.
 */
package unnamed;

class ValidateFailedRunnable implements Runnable {
	ValidateFailedRunnable(ValidateJsonListener3 listener, String error) {
		this.listener = listener;
		this.message = error;
	}

	@Override
	public void run() {
		listener.owner.removeTask(listener.view);
		listener.view.finishWithError("Validate JSON", message);
	}

	final String message;
	final ValidateJsonListener3 listener;
}
