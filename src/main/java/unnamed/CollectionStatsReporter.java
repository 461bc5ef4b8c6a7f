package unnamed;

/**
 * Reacts to the result of a collection statistics query.
 */
class CollectionStatsReporter extends TaskCallback
{
	final MongoDocumentOperations mdo;
	final ClientView view;
	
	/**
	 * Creates the job.
	 * @param view the client view
	 */
	CollectionStatsReporter( MongoDocumentOperations mdo, ClientView view )
	{
		this.mdo = mdo;
		this.view = view;
	}
	
	@Override
	public void run()
	{
		// The view can be closed before the task finishes, and a disposed view must not be
		// touched.
		if ( this.view.isDisposed() )
		{
			return;
		}
		// On success the status is reset by CollectionStatsUpdate, so only the error path resets
		// it here.
		if ( message.isEmpty() == false )
		{
			view.showError( "All Collection Statistics", message );
			view.resetStatus();
		}
	}
}
