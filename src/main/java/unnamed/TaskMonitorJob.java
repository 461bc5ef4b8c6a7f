package unnamed;

/**
 * Post-processes the current operations result.
 */
class TaskMonitorJob extends TaskCallback
{
	final MongoDocumentOperations mdo;
	final ClientView view;
	/** the callback carries its error from the work job */
	final String[] errorHolder;
	/** whether the error from the work job is shown */
	final boolean showError;
	final AbstractQuery resultNode;
	
	/**
	 * Creates the post-processing job
	 * @param view the view
	 * @param errorHolder the carrier of a potential error result from the work job 
	 * @param showError whether to show a potential error from the work job
	 * @param resultNode the node that has been populated
	 */
	TaskMonitorJob( MongoDocumentOperations mdo, ClientView view, String[] errorHolder, boolean showError, AbstractQuery resultNode )
	{
		this.mdo = mdo;
		this.view = view;
		this.errorHolder = errorHolder;
		this.showError = showError;
		this.resultNode = resultNode;
	}
	
	@Override
	public void run()
	{
		// The view may have been closed while the job ran.
		if ( this.view.isDisposed() )
		{
			return;
		}
		// The status is reset before any dialog is shown.
		this.view.resetStatus();
		if ( message.isEmpty() == false )
		{
			this.view.showError( "Task Monitor", message);
		}
		// The job's own error is shown only when the caller asked for it. The result node is set
		// either way, even when it is empty.
		if ( this.errorHolder[0] != null && this.showError )
		{
			this.view.showError("Task Monitor", this.errorHolder[0]);
		}
		this.view.setResult( this.resultNode, true );
	}
}
