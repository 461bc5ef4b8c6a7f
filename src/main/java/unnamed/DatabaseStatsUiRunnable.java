/*
 * Runnable posted to the UI thread that clears the job's status and shows its database statistics
 * result.
 */
package unnamed;

class DatabaseStatsUiRunnable implements Runnable {
	final AbstractQuery resultNode;
	final DatabaseStatsJob job;
	
	DatabaseStatsUiRunnable(DatabaseStatsJob job, AbstractQuery resultNode) {
		this.job = job;
		this.resultNode = resultNode;
	}

	@Override
	public void run() {
		job.view.resetStatus();
		job.view.setResult(resultNode, false);
	}
}
