package unnamed;

class EnableConnectionUiTask implements Runnable {
	final ConnectJobTask parent;

	EnableConnectionUiTask(ConnectJobTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// A newer request owns the dialog state, so its controls are left as they are.
		if (parent.requestId != parent.owner.operationCounter)
			return;

		parent.owner.connectionListDialog.setItemActionsEnabled(true);
		parent.owner.connectionListDialog.setNewActionsEnabled(true);
	}
}
