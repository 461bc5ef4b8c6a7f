package unnamed;

import org.pmw.tinylog.Logger;

/**
 * AbortedRunnable unlocks and resets the view when the query was aborted.
 * 
 */
class AbortedRunnable implements Runnable {
	final QueryCallbackAdapter callback;

	AbortedRunnable(QueryCallbackAdapter callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
    // An abort shows no error; the view is only unlocked and reset.
    Logger.debug("Query aborted");
    callback.controller.removeTask(callback.view);

    callback.view.resetStatus();
	}
}
