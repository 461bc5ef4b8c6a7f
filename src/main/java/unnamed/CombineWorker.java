package unnamed;

import java.util.ArrayList;

/**
 * <code>CombineWorker</code> is the underlying worker thread for the {@link DocumentNode} combine process.
 */
class CombineWorker implements Runnable
{
	/** The list of <code>DocumentNode</code>s which will be merged. */
	final ArrayList items;

	/** Whether ArrayElements should be expanded or not. */
	final boolean expandElements;

	/** The {@link CombineCallback} which is called once the combine process has been completed. */
	final CombineCallback callback;

	/** The parent {@link CombineTask} which executes the <code>CombineWorker</code>. */
	final CombineTask owner;

	/**
	 * Creates a new <code>CombineWorker</code> which, when run, merges the provided <code>documentNodes</code> into one <code>DocumentNode</code>.
	 *
	 * @param owner          the parent {@link CombineTask} which executes the <code>CombineWorker</code>.
	 * @param documentNodes  the list of <code>DocumentNode</code>s which will be merged.
	 * @param expandElements whether ArrayElements should be expanded or not.
	 * @param callback       the {@link CombineCallback} which is called once the combine process has been completed.
	 */
	CombineWorker( final CombineTask owner, final ArrayList documentNodes, final boolean expandElements, final CombineCallback callback )
	{
		this.owner = owner;
		this.items = documentNodes;
		this.expandElements = expandElements;
		this.callback = callback;
	}

	/**
	 * Runs this threaded merge process.
	 */
	@Override
	public void run()
	{
		// Passed to the callback as its cancelled flag. It is set on interrupt or on any
		// exception.
		boolean interrupted = false;

		final DocumentNode combined = new DocumentNode();

		try
		{
			for ( final DocumentNode incoming : (ArrayList<DocumentNode>) items )
			{
				// The interrupt is only checked between nodes, so the node in progress is merged
				// fully before a cancel takes effect.
				if ( Thread.currentThread().isInterrupted() )
				{
					interrupted = true;

					break;
				}

				CombineTask.mergeInto( combined, incoming, expandElements );
			}
		}
		catch ( final Exception error )
		{
			// Any failure is reported as cancelled, and the partly merged node is still handed to
			// the callback.
			interrupted = true;
		}

		// Pass to callback
		owner.done = true;
		// done is set first so isDone() is already true inside the callback. The callback runs on
		// this worker thread, not the caller's.
		callback.onComplete( combined, interrupted );
	}
}
