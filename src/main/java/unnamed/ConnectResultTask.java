package unnamed;

class ConnectResultTask implements Runnable {
	final Connection2 result;
	final ConnectJobTask parent;

	ConnectResultTask(ConnectJobTask parent, Connection2 result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public void run() {
		if (parent.requestId != parent.owner.operationCounter)
			return;

		// A test connection is handed to the dialog and then closed, so it never becomes
		// resultConnection.
		if (parent.mode == ConnectionAction.TEST_CONNECTION) {
			parent.owner.currentDialog.connectFrom(result, parent.entry);
			parent.owner.closeConnection(result);
			return;
		}

		parent.owner.resultConnection  = result;
		if ((parent.mode == ConnectionAction.QUICK_CONNECT)  && (parent.owner.currentDialog != null))
		    parent.owner.currentDialog.close();

		if ((parent.mode == ConnectionAction.DIRECT_CONNECT)  && (parent.owner.recentDialog != null))
		    parent.owner.recentDialog.close();

		// Closed for every mode that reaches this point, unlike the two mode-specific dialogs
		// above.
		if (parent.owner.connectionListDialog != null)
		    parent.owner.connectionListDialog.close();
	}
}
