/*
 * On the UI thread, drops the view's task, reports the import as cancelled and still adds any
 * documents held by the partial result to the view's tree.
 */
package unnamed;

class ImportTreeCancelledRunnable implements Runnable {
	ImportTreeCancelledRunnable(ImportTreeListener listener, AbstractQuery result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		listener.owner.removeTask(listener.view);
		listener.view.finishWithError("Import Documents", "Import cancelled");
		listener.showImportedDocuments(result);
	}
	
	final AbstractQuery result;
	final ImportTreeListener listener;
}
