/*
 * On the UI thread, drops the view's task from the owner and ends the JSON validation with a
 * cancellation error.
 */
package unnamed;

class ValidateCancelledRunnable implements Runnable {
	ValidateCancelledRunnable(ValidateJsonListener3 listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.owner.removeTask(listener.view);
		listener.view.finishWithError("Validate JSON", "Validation cancelled");		
	}

	final ValidateJsonListener3 listener;
}
