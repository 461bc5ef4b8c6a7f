/*
 * Runs a MongoDB find on a worker thread and turns each result into a DocumentNode tree added to
 * an AbstractQuery record, which also carries the database, collection and job name. The cursor is
 * either built in run from the query, keys, sort, from and limit, or supplied by the caller and
 * drained as it is. The counters and flags are volatile, so another thread can poll progress and
 * totals or call cancel while run loops. Subclasses hook in through processDocument for each
 * document and onCompleted at the end, either of which can return false with a message in
 * errorHolder[0]. The outcome goes to the RetrievalCallback as onError, onInterrupted or onDone.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoException;
import com.mongodb.MongoInterruptedException;
import com.mongodb.MongoSocketException;

import org.pmw.tinylog.Logger;

public class DocumentRetriever implements Runnable, BackgroundTask
{
	// *****************************************************************************
	// members
	// *****************************************************************************
	protected final MongoClient client;
	protected final String jobName;
	protected final String databaseName;
	protected final String collectionName;
	protected final DBObject query;
	protected final DBObject keys;
	protected final DBObject sort;

	/**
	 * Offset passed to skip; in run, -1 means take the last limit documents, and 0 skips nothing.
	 */
	protected int from = 0;
	/**
	 * A value above 0 caps the cursor and becomes the expected total; 0 applies no cap.
	 */
	protected int limit = 0;
	/**
	 * Base for the position numbers in node names; the first document gets startIndex + 1.
	 */
	protected int startIndex = 0;

	protected RetrievalCallback callback;

	/**
	 * Both counters are written only inside run and read through getTotal and getProgress.
	 */
	protected volatile long expectedCount = 0;
	protected volatile long retrievedCount = 0;
	protected DBCursor cursor = null;
	protected AbstractQuery retrievalInfo;
	protected volatile boolean started = false;
	/**
	 * Set by cancel() and again when run ends, so it also serves as the finished flag.
	 */
	protected volatile boolean cancelled = false;
	protected boolean addToResult = true;
	protected boolean buildRecords = true;
	protected boolean countFirst = false;

	protected BsonValueConverter idHelper = new BsonValueConverter();

	/**
	 * Copies the request into retrievalInfo so callbacks can see it; a from of -1 is stored as is
	 * until run resolves it.
	 */
	public DocumentRetriever(MongoClient client, String jobName, String databaseName, String collectionName, BasicDBObject query, BasicDBObject keys, BasicDBObject sort, int from, int limit, int startIndex, RetrievalCallback callback)
	{
		this.client = client;
		this.jobName = jobName;
		this.databaseName = databaseName;
		this.collectionName = collectionName;
		this.query = query;
		this.keys = keys;
		this.sort = sort;
		this.from = from;
		this.limit = limit;
		this.startIndex = startIndex;
		this.callback = callback;

		this.retrievalInfo = new NonEmptyBsonValue(query, keys, sort);
		this.retrievalInfo.setFrom(from);
		this.retrievalInfo.setLimit(limit);
		this.retrievalInfo.setDatabase(databaseName);
		this.retrievalInfo.setCollection(collectionName);
		this.retrievalInfo.setOptions(jobName);
	}

	/**
	 * The cursor's own query, keys, skip and limit are used as they are; from is the skip the caller
	 * set on it, since the driver's cursor does not report it. The sort is unknown here, so it is
	 * recorded as null.
	 */
	public DocumentRetriever(MongoClient client, String jobName, String databaseName, String collectionName, DBCursor cursor, int from, RetrievalCallback callback)
	{
		this.client = client;
		this.cursor = cursor;
		this.jobName = jobName;
		this.databaseName = databaseName;
		this.collectionName = collectionName;
		this.query = cursor.getQuery();
		this.keys = cursor.getKeysWanted();
		this.sort = null;
		this.from = from;
		this.limit = cursor.getLimit();
		this.startIndex = 0;
		this.callback = callback;

		this.retrievalInfo = new NonEmptyBsonValue(this.query, this.keys, this.sort);
		this.retrievalInfo.setFrom(from);
		this.retrievalInfo.setLimit(limit);
		this.retrievalInfo.setDatabase(databaseName);
		this.retrievalInfo.setCollection(collectionName);
		this.retrievalInfo.setOptions(jobName);
	}

	/**
	 * Leaves from, limit and startIndex at 0, so run skips nothing, applies no limit and numbers
	 * documents from 1.
	 */
	public DocumentRetriever(MongoClient client, String jobName, String databaseName, String collectionName, BasicDBObject query, BasicDBObject keys, BasicDBObject sort, RetrievalCallback callback)
	{
		this.client = client;
		this.jobName = jobName;
		this.databaseName = databaseName;
		this.collectionName = collectionName;
		this.query = query;
		this.keys = keys;
		this.sort = sort;
		this.callback = callback;

		this.retrievalInfo = new NonEmptyBsonValue(query, keys, sort);
		this.retrievalInfo.setFrom(0);
		this.retrievalInfo.setLimit(0);
		this.retrievalInfo.setDatabase(databaseName);
		this.retrievalInfo.setCollection(collectionName);
		this.retrievalInfo.setOptions(jobName);
	}

	public void setCallback(RetrievalCallback callback)
	{
		this.callback = callback;
	}

	public AbstractQuery getInfo()
	{
		return this.retrievalInfo;
	}

	// *****************************************************************************
	// Runnable implementation
	// *****************************************************************************
	@Override
	public void run()
	{
		boolean interrupted = false;
		int index = this.startIndex;
		// A single-slot array lets the hooks hand an error message back to run.
		String[] errorHolder = new String[1];

		this.started = true;
		this.retrievedCount = 0;

		try
		{
			// Only a cursor built here gets from, sort and limit applied; a supplied cursor keeps
			// its own settings, and its limit (0 when unset) becomes the expected total.
			if (this.cursor == null)
			{
				this.cursor = this.client.getDB(this.databaseName).getCollection(this.collectionName).find(this.query, this.keys);

				// -1 means: retrieve the last 'limit' documents
				if (this.from == -1)
				{
					// With 100 matches and limit 20, from becomes 80, and the first document is
					// labelled (81); fewer matches than limit clamps from to 0.
					this.from = Math.max(this.cursor.count() - this.limit, 0);
					index = this.from;
				}

				// Records the resolved offset, replacing any -1 stored by the constructor.
				this.retrievalInfo.setFrom(this.from);

				// apply from skip if requested
				if (this.from > 0)
					this.cursor = this.cursor.skip(this.from);

				// sort (both branches apply the sort)
				if (this.sort instanceof BasicDBObject && ((BasicDBObject)this.sort).size() > 0)
					this.cursor = this.cursor.sort(this.sort);
				else
					this.cursor = this.cursor.sort(this.sort);

				// apply limit if requested, otherwise determine the expected total
				if (this.limit > 0)
				{
					this.cursor = this.cursor.limit(this.limit);
					// With a limit the total is that limit; without one it is the server count
					// when countFirst is set, otherwise Integer.MAX_VALUE.
					this.expectedCount = this.limit;
				}
				else if (this.countFirst)
					this.expectedCount = this.cursor.count();
				else
					this.expectedCount = Integer.MAX_VALUE;
			}
			else
				this.expectedCount = this.limit;

			while (this.cursor.hasNext())
			{
				// Checked before each next(), so a cancel or interrupt takes effect between
				// documents, and the document in progress still completes.
				if (Thread.currentThread().isInterrupted() || this.cancelled)
				{
					interrupted = true;
					break;
				}

				DBObject doc = this.cursor.next();

				// Incremented before naming, so numbering starts one past startIndex.
				index++;

				// create field model
				DocumentNode model = null;
				// With buildRecords false, nothing is added to the result and processDocument
				// receives a null node.
				if (this.buildRecords)
				{
					model = BsonValueConverter.parseDocument(doc, "");

					if (this.addToResult)
						this.retrievalInfo.addEntry(model);

					// With index 5, the name reads "(5) {_id : " followed by the helper's text for
					// the node's child, then "}".
					model.setName("(" + String.valueOf(index) + ") {_id : " + this.idHelper.getFullName(model.getChildNode()) + "}");
				}

				// On a false return, onError is sent and run returns, but the finally block still
				// closes the cursor and calls onCompleted, which can send a second onError.
				if (!this.processDocument(model, doc, errorHolder))
				{
					this.callback.onError(this.retrievalInfo, errorHolder[0], false);
					return;
				}

				// update statistics
				this.retrievalInfo.incrementCount();
				this.retrievedCount++;
			}
		}
		catch (MongoSocketException ex)
		{
			// MongoSocketException and MongoInterruptedException extend MongoException, so they
			// must be caught before it; socket failures set the connection flag.
			String details = String.format("[%s.%s@%s] Connection error!\n%s",
				this.retrievalInfo.getDatabase(),
				this.retrievalInfo.getCollection(),
				this.retrievalInfo.getOptions(),
				ex.getMessage());

			this.callback.onError(this.retrievalInfo, details, true);
			return;
		}
		catch (MongoInterruptedException ex)
		{
			// canceled
			interrupted = true;
		}
		catch (MongoException ex)
		{
			String details = String.format("[%s.%s@%s] Database error!\n%s",
				this.retrievalInfo.getDatabase(),
				this.retrievalInfo.getCollection(),
				this.retrievalInfo.getOptions(),
				ex.getMessage());

			this.callback.onError(this.retrievalInfo, details, false);
			return;
		}
		catch (IllegalStateException ex)
		{
			// Reported with the connection flag set and without the exception message.
			String details = String.format("[%s.%s@%s] : Connection was closed!",
				this.retrievalInfo.getDatabase(),
				this.retrievalInfo.getCollection(),
				this.retrievalInfo.getOptions());

			this.callback.onError(this.retrievalInfo, details, true);
			return;
		}
		catch (Exception ex)
		{
			String details = String.format("[%s.%s@%s] : An error occurred while retrieving documents!\n\n%s",
				this.retrievalInfo.getDatabase(),
				this.retrievalInfo.getCollection(),
				this.retrievalInfo.getOptions(),
				ex.getMessage());

			this.callback.onError(this.retrievalInfo, details, false);
			return;
		}
		finally
		{
			// Runs on every exit, including the returns in the catch blocks; the number of
			// retrieved documents is passed to setElapsed.
			this.retrievalInfo.setElapsed((int) this.retrievedCount);

			Logger.debug("DocumentRetriever finished");
			// Makes isFinished report true from here on.
			this.cancelled = true;

			// cleanup cursor if present
			if (this.cursor != null)
				try {this.cursor.close();} catch (Exception ex) {};

			// notify last chance
			if (!this.onCompleted(errorHolder))
			{
				// Returning from finally here skips both onInterrupted and onDone.
				this.callback.onError(this.retrievalInfo, errorHolder[0], false);
				return;
			}
		}

		// Reached only when no catch block returned and onCompleted succeeded.
		if (interrupted)
			this.callback.onInterrupted(this.retrievalInfo);
		else
			this.notifyFinished();
	}

	// *****************************************************************************
	// protected methods
	// *****************************************************************************
	protected void notifyFinished()
	{
		this.callback.onDone(this.retrievalInfo);
	}

	/**
	 * Default accepts every document; node is null when buildRecords is false.
	 */
	protected boolean processDocument(DocumentNode node, DBObject doc, String[] errorHolder)
	{
		return true;
	}

	/**
	 * Default hook that always succeeds; an override can return false and put its message in
	 * errorHolder[0].
	 */
	protected boolean onCompleted(String[] errorHolder)
	{
		return true;
	}

	// *****************************************************************************
	// BackgroundTask implementation
	// *****************************************************************************
	@Override
	public boolean hasStarted()
	{
		return this.started;
	}

	@Override
	public boolean isFinished()
	{
		return this.cancelled;
	}

	@Override
	public void cancel()
	{
		this.cancelled = true;
	}

	@Override
	public long getTotal()
	{
		return this.expectedCount;
	}

	@Override
	public long getProgress()
	{
		return this.retrievedCount;
	}
}
