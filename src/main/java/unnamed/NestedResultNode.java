/*
 * Result node built by a results view whose isFinished always returns false; all other behaviour
 * comes from AbstractQuery.
 */
package unnamed;

class NestedResultNode extends AbstractQuery {
	final ResultsView resultsView;
	
	NestedResultNode(ResultsView resultsView, Object opaque, Object timeoutHandler, Object val) {
		super(opaque, timeoutHandler, val);
		
		this.resultsView = resultsView;
	}
	
	@Override
	public boolean isFinished() {
		return false;
	}
}
