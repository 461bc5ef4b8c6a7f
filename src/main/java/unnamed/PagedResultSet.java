/*
 * Query result that DocumentResultsPanel fills one page at a time; isFinished always reports
 * false.
 */
package unnamed;

class PagedResultSet extends AbstractQuery {
	final DocumentResultsPanel panel;
	PagedResultSet(DocumentResultsPanel outer, Object arg1, Object arg2, Object arg3) {
		super(arg1, arg2, arg3);
		panel = outer;
	}

	@Override
	public boolean isFinished() {
		return false;
	}
}
