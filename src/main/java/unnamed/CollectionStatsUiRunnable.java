/*
 * Runnable posted to the UI thread that clears the job's status and shows its collection
 * statistics result.
 */
package unnamed;

class CollectionStatsUiRunnable implements Runnable {
	final AbstractQuery resultNode;
	final CollectionStatsJob job;
	
	CollectionStatsUiRunnable(CollectionStatsJob job, AbstractQuery resultNode) {
		this.job = job;
		this.resultNode = resultNode;
	}

	@Override
	public void run() {
		job.view.resetStatus();
		job.view.setResult(resultNode, false);
	}
}
