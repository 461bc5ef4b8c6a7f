package unnamed;

class CollectionStatsUiRunnable implements Runnable {
	final RetrievalInfo resultNode;
	final CollectionStatsJob job;
	
	CollectionStatsUiRunnable(CollectionStatsJob job, RetrievalInfo resultNode) {
		this.job = job;
		this.resultNode = resultNode;
	}

	@Override
	public void run() {
		job.view.resetStatus();
		job.view.showQueryResult(resultNode, false);
	}
}
