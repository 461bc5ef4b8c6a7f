package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * <code>CombineTask</code> implements {@link DocumentNode} combining as single threaded or threaded operation to combine an array of {@link DocumentNode}s into
 * one {@link DocumentNode}.
 */
public abstract class CombineTask
{
	/** Whether the combine function is done or not. */
	protected volatile boolean done = true;

	/**
	 * Combines the provided JSON strings into one {@link DocumentNode}.
	 *
	 * @param connection     the underlying {@link Connection2}.
	 * @param collectionName the name of the collection to which the JSON strings belong.
	 * @param jsonStrings    the JSON strings.
	 * @param flags          the flags to indicate which parts should be considered.
	 * @param showFieldTypes indicates whether field types should be included in the field names or not.
	 * @param hookPoint      the hook point.
	 */
	public abstract void execute( final Connection2 connection, final String collectionName, final String jsonStrings, final int flags,
		final boolean showFieldTypes, final CombineCallback hookPoint );

	/**
	 * Combines the provided JSON strings into one {@link DocumentNode}, without field types.
	 *
	 * @param connection     the underlying {@link Connection2}.
	 * @param collectionName the name of the collection to which the JSON strings belong.
	 * @param jsonStrings    the JSON strings.
	 * @param flags          the flags to indicate which parts should be considered.
	 * @param hookPoint      the hook point.
	 */
	public void execute( final Connection2 connection, final String collectionName, final String jsonStrings, final int flags,
		final CombineCallback hookPoint )
	{
		// Convenience form that never includes field types.
		execute( connection, collectionName, jsonStrings, flags, false, hookPoint );
	}

	/**
	 * Cancels this combine task.
	 */
	public abstract void cancel();

	/**
	 * Returns whether the combine process is done or not.
	 *
	 * @return whether the combine process is done or not.
	 */
	public boolean isDone()
	{
		// True before any combine starts. startCombine clears it, and CombineWorker sets it again
		// just before calling the callback.
		return done;
	}

	/**
	 * Combines the provided <code>DocumentNode</code>s to one <code>DocumentNode</code> on the calling thread.
	 *
	 * @param documentNodes  the DocumentNodes.
	 * @param expandElements expands the ArrayElements.
	 *
	 * @return the combined DocumentNode.
	 */
	public static DocumentNode combine( final Collection documentNodes, final boolean expandElements )
	{
		// An empty collection yields an empty node.
		final DocumentNode combined = new DocumentNode();

		// Unchecked cast: an element that is not a DocumentNode throws ClassCastException here.
		for ( final DocumentNode documentNode : (Collection<DocumentNode>) documentNodes )
		{
			mergeInto( combined, documentNode, expandElements );
		}

		return combined;
	}

	/**
	 * Combines the provided <code>DocumentNode</code>s into one <code>DocumentNode</code> on a separate thread. The resulting <code>DocumentNode</code> will be
	 * passed to the provided {@link CombineCallback} once the merge process has been completed.
	 *
	 * @param documentNodes the array of the DocumentNodes.
	 * @param hookPoint     the hook point.
	 */
	public Thread startCombine( final Collection documentNodes, final CombineCallback hookPoint )
	{
		return startCombine( documentNodes, false, hookPoint );
	}

	/**
	 * Combines the provided <code>DocumentNode</code>s into one <code>DocumentNode</code> on a separate thread. The resulting <code>DocumentNode</code> will be
	 * passed to the provided {@link CombineCallback} once the merge process has been completed.
	 *
	 * @param documentNodes  the array of the DocumentNodes.
	 * @param expandElements expands the ArrayElements.
	 * @param hookPoint      the hook point.
	 */
	public Thread startCombine( final Collection documentNodes, final boolean expandElements, final CombineCallback hookPoint )
	{
		// The nodes are copied into a new list so later changes to the caller's collection do not
		// affect the worker. The nodes themselves are shared.
		final ArrayList documentNodeList = new ArrayList();

		// Cleared before the thread starts, so isDone() is already false when this returns.
		done = false;

		for ( final DocumentNode documentNode : (Collection<DocumentNode>) documentNodes )
		{
			documentNodeList.add( documentNode );
		}

		final CombineWorker combineWorker = new CombineWorker( this, documentNodeList, expandElements, hookPoint );
		final Thread thread = new Thread( combineWorker );
		// The thread is returned so callers can interrupt it. The worker checks the flag between
		// nodes and reports it as cancelled.
		thread.start();

		return thread;
	}

	/**
	 * Combines the <code>source</code> document node into the <code>combined</code> document node by creating the missing fields along each field path.
	 *
	 * @param combined       the combined <code>DocumentNode</code> the <code>source</code> <code>DocumentNode</code> will be merged into.
	 * @param source         the <code>DocumentNode</code> which will be merged into the existing <code>combined</code> <code>DocumentNode</code>.
	 * @param expandElements whether to expand the ArrayElements or not.
	 */
	public static void mergeInto( final DocumentNode combined, final DocumentNode source, final boolean expandElements )
	{
		// Breadth-first queue: fields are appended at the tail and popped from the head, so a
		// parent is always merged before its children.
		final LinkedList fieldsRoot = new LinkedList();

		final Iterator sourceFields = source.getFields().iterator();

		while ( sourceFields.hasNext() )
		{
			fieldsRoot.addLast( (BsonNode) sourceFields.next() );
		}

		while ( !fieldsRoot.isEmpty() )
		{
			final BsonNode documentField = (BsonNode) fieldsRoot.pop();

			// Get or generate the parent
			final List path = documentField.getPathNames();
			// Only structure is copied, not values. Each missing path element is created; for
			// example, with only a present, path [a, b] adds b under a.
			ObjectValue path1 = combined;

			for ( final String fieldName : (List<String>) path )
			{
				// An existing child is reused, so the same path from several sources collapses
				// into one node.
				if ( path1.hasChild( fieldName ) )
				{
					path1 = (ObjectValue) path1.getChild( fieldName );
				}
				else
				{
					final ObjectValue mongo = new ObjectValue( path1, fieldName );
					path1.addChild( mongo );
					path1 = mongo;
				}
			}

			// Handle the types
			if ( documentField instanceof ObjectValue )
			{
				// Nested documents queue their children so every level of the source is merged.
				final ObjectValue mongo = (ObjectValue) documentField;
				final Iterator children = mongo.getFields().iterator();

				while ( children.hasNext() )
				{
					fieldsRoot.addLast( (BsonNode) children.next() );
				}
			}
			else if ( !expandElements )
			{
				// Array elements are queued only when expandElements is false. When it is true, an
				// array contributes only its own path.
				if ( documentField instanceof ArrayValue )
				{
					for ( final BsonNode documentField1 : (List<BsonNode>) ( (ArrayValue) documentField ).getElements() )
					{
						fieldsRoot.addLast( documentField1 );
					}
				}
			}
		}
	}
}
