/*
 * After the kill request is sent, resets the view's status and then refreshes the view.
 */
package unnamed;

class KillOpRefreshTask implements Runnable
{
	final KillOpJob job;
	
	KillOpRefreshTask( KillOpJob job )
	{
		this.job = job;
	}
	
	@Override
	public void run()
	{
		//reset client view status
		this.job.view.resetStatus();
		//refresh
		this.job.view.refresh();
	}
}
