/*
 * Query that holds one page of the in-memory list built by ResultsPanel.loadPage; isFinished
 * always returns false.
 */
package unnamed;

/**
 * Query for browsing result pages
 */
class ResultsPageQuery extends AbstractQuery {

	final ResultsPanel owner;

	ResultsPageQuery(ResultsPanel owner, Object node, Object query, Object format) {
		super(node, query, format);
		this.owner = owner;
	}

	@Override
	public boolean isFinished() {
		return false;
	}
}
