package unnamed;

/**
 * Handles the result of the async kill operation task.
 */
class KillOpResultJob extends TaskCallback
{
	final MongoDocumentOperations mdo;
	final ClientView view;

	/**
	 * Creates the callback
	 * @param view the client view
	 */
	KillOpResultJob( MongoDocumentOperations mdo, ClientView view )
	{
		this.mdo = mdo;
		this.view = view;
	}
	
	@Override
	public void run()
	{
		if ( this.view.isDisposed() )
		{
			return;
		}
		// On success the refresh comes from KillOpRefreshTask. Here only the error path resets and
		// refreshes.
		if ( message.isEmpty() == false )
		{
			this.view.showError( "Kill Operation", message );
			this.view.resetStatus();
			this.view.refresh();
		}
	}
}
