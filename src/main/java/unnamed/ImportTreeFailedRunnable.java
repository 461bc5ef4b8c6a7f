/*
 * On the UI thread, reports a failed tree import with the given error. It then adds whatever
 * documents the partial result holds to the view's tree.
 */
package unnamed;

class ImportTreeFailedRunnable implements Runnable {
		ImportTreeFailedRunnable(ImportTreeListener listener, String error, AbstractQuery result) {
			this.listener = listener;
			this.message = error;
			this.result = result;
		}

		@Override
		public void run() {
			listener.owner.removeTask(listener.view);
			// The task is removed before the disposed check, so the owner drops it even when the
			// view is already gone.
			if (listener.view.isDisposed()) return;
			listener.view.finishWithError("Import Documents", message);
			listener.showImportedDocuments(result);
		}

		final AbstractQuery result;
		final String message;
		final ImportTreeListener listener;
}
