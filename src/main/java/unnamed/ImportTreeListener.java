/*
 * Relays the outcome of an import whose documents go into the view's result tree. Each callback
 * posts a finished, cancelled or failed runnable to the UI thread. All three runnables call
 * showImportedDocuments, so even a cancelled or failed run shows the documents its result holds.
 */
package unnamed;

import java.util.List;

import org.eclipse.swt.widgets.Display;

class ImportTreeListener implements RetrievalCallback {
	ImportTreeListener(MongoDocumentOperations owner, ClientView view) {
		this.owner  = owner;
		this.view = view;
	}

	/**
	 * Titles each document as (n) {_id : name}, where n comes from the view's document counter and
	 * name from the converter applied to the document's child node. For example, counter values 3
	 * then 4 give (3) and (4). Each document is appended under the view's result node, and the
	 * first one is then revealed.
	 */
	final void showImportedDocuments(AbstractQuery result) {
		final List<DocumentNode> docs = result.getResult().getChildren();
		// An empty result adds and reveals nothing.
		if (docs.size() == 0) {
			return;
		}
		final BsonValueConverter converter = new BsonValueConverter();
		// The first node is kept before the loop so it can be revealed once all documents are
		// appended.
		final DocumentNode firstNode = docs.get(0);
        for (DocumentNode d : docs) {
        	String docTitle = "(" + view.nextDocumentCounter() + ") {_id : " + converter.getFullName(d.getChildNode()) + "}"; 
        	d.setName(docTitle);
        	view.getResultNode().addChild(d);
        }
        view.revealDocument(firstNode);
	}
	
	@Override
	public void onDone(AbstractQuery result) {
		view.asyncExecOnUiThread(new ImportTreeFinishedRunnable(this, result));
	}

	@Override
	public void onInterrupted(AbstractQuery result) {
		view.asyncExecOnUiThread(new ImportTreeCancelledRunnable(this, result));
	}

	@Override
	public void onError(AbstractQuery result, String error, boolean continuing) {
		// Posts through the default Display instead of the view's helper.
		Display.getDefault().asyncExec(new ImportTreeFailedRunnable(this, error, result));
	}

	final ClientView view;
	final MongoDocumentOperations owner;
}
