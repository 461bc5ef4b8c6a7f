/*
 * On the UI thread, drops the view's task from the owner and reports how many documents were
 * validated, for example "12 documents validated" for count 12.
 */
package unnamed;

class ValidateFinishedRunnable implements Runnable {
	ValidateFinishedRunnable(ValidateJsonListener3 listener, AbstractQuery result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		listener.owner.removeTask(listener.view);
		listener.view.finishWithInfo("Validate JSON", result.getCount() + " documents validated");
	}

	final AbstractQuery result;
	final ValidateJsonListener3 listener;
}
