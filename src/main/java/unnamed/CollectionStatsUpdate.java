package unnamed;

/**
 * Runs on the UI thread. It clears the busy status before showing the statistics tree.
 */
class CollectionStatsUpdate implements Runnable
{
	final AbstractQuery resultNode;
	final CollectionStatsJob2 job;
	
	CollectionStatsUpdate( CollectionStatsJob2 job, AbstractQuery resultNode )
	{
		this.job = job;
		this.resultNode = resultNode;
	}
	
	@Override
	public void run()
	{
		//reset client view status
		this.job.view.resetStatus();
		//register the result node with the view
		this.job.view.setResult( this.resultNode, false );
	}
}
