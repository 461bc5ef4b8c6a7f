/*
 * On the UI thread, drops the view's task from the owner, reports how many documents were imported
 * and then refreshes the view.
 */
package unnamed;

class ImportFinishedRunnable implements Runnable {
	ImportFinishedRunnable(ImportDocumentsListener listener, AbstractQuery result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		listener.owner.removeTask(listener.view);
		// For example, count 5 with 0 errors gives "5 documents imported."; with 2 errors it gives
		// "3 documents imported, 2 skipped."
		listener.view.finishWithInfo("Import Documents", (result.getCount() - result.getErrors()) + " documents imported" + (result.getErrors() == 0 ? ("."): (", " + result.getErrors() + " skipped.")));
		listener.view.refresh();
	}

	final AbstractQuery result;
	final ImportDocumentsListener listener;
}
