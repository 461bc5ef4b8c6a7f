package unnamed;

class IndexPropertiesResultTask extends TaskCallback {
	IndexPropertiesResultTask(MongoDocumentOperations owner, ClientView view) {
		this.owner = owner;
		this.view = view;
	}
	
	@Override
	public void run() {
		// Does nothing once the view is disposed. A non-empty message means the lookup failed.
		if (view.isDisposed()) return;
		if (!message.isEmpty()) {
			view.showText("Index Properties", message);
			view.clearResults();
		}
	}

	final ClientView view;
	final MongoDocumentOperations owner;
}
