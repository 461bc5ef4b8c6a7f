/*
 * On the UI thread, drops the view's task and reports the imported count, for example "3 documents
 * imported, 2 skipped." for count 5 with 2 errors. It then adds the imported documents to the
 * view's tree.
 */
package unnamed;

class ImportTreeFinishedRunnable implements Runnable {
	ImportTreeFinishedRunnable(ImportTreeListener listener, AbstractQuery result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		listener.owner.removeTask(listener.view);
		listener.view.finishWithInfo("Import Documents", (result.getCount() - result.getErrors()) + " documents imported" + (result.getErrors() == 0 ? ("."): (", " + result.getErrors() + " skipped.")));
		listener.showImportedDocuments(result);
	}

	final AbstractQuery result;
	final ImportTreeListener listener;
}
