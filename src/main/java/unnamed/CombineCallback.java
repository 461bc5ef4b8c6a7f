package unnamed;

/**
 * <code>CombineCallback</code> is the interface for
 * {@link CombineTask#startCombine(java.util.Collection, boolean, CombineCallback)} and
 * {@link CombineTask#startCombine(java.util.Collection, CombineCallback)}.
 */
public interface CombineCallback
{
	/**
	 * Is called once the merge is complete.
	 *
	 * @param documentNode the combined {@link DocumentNode}.
	 * @param cancelled    whether the combine process was cancelled or not.
	 */
	public void onComplete( final DocumentNode documentNode, final boolean cancelled );
}
