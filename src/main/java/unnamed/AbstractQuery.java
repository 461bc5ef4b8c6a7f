/*
 * Holds the state of a single query run: the target database and collection, a paging window
 * (from, limit), option, hint, query and explain-plan strings, and counters that callers update
 * while results arrive. Results are appended to one NamedGroup per instance through addEntry. The
 * client, session and cursor objects are fixed at construction and only handed back through
 * getters. Subclasses decide when the run is over by implementing isFinished. Both constructors
 * call resetStats, so a new query starts with zero elapsed time, count and errors.
 */
package unnamed;

public abstract class AbstractQuery
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_CANCELLED = -1;
	public static final int STATUS_FAILED = -2;

	/**
	 * Created per instance, so queries never share a result group; addEntry appends to it and
	 * getResult returns this same group.
	 */
	protected NamedGroup result = new NamedGroup("query result");
	protected String database = "";
	protected String collection = "";
	protected String options = "";
	protected int from;
	protected int limit;
	protected final Object client;
	protected final Object session;
	protected final Object cursor;

	protected String queryString;
	protected String explainPlan;
	protected String hint;

	protected Object context = null;
	protected String label = "";
	protected long elapsed = 0;
	protected int count;
	protected int errorCount;
	/**
	 * Final and set only by the constructors; the three-argument constructor fixes it to
	 * QUERY_RESULT.
	 */
	protected final ResultType resultType;

	public AbstractQuery(Object client, Object session, Object cursor)
	{
		this.client = client;
		this.session = session;
		this.cursor = cursor;

		this.resultType = ResultType.QUERY_RESULT;
		resetStats();
	}

	public AbstractQuery(Object client, Object session, Object cursor, ResultType resultType)
	{
		this.client = client;
		this.session = session;
		this.cursor = cursor;

		this.resultType = resultType;
		resetStats();
	}

	/**
	 * Clears only the elapsed, count and error counters; the result group, paging window and
	 * strings keep their values.
	 */
	public void resetStats()
	{
		elapsed = 0;
		count = 0;
		errorCount = 0;
	}

	public Object getClient()
	{
		return client;
	}

	public Object getSession()
	{
		return session;
	}

	/**
	 * Implemented by subclasses to report whether the query has produced all of its results.
	 */
	public abstract boolean isFinished();

	public Object getCursor()
	{
		return cursor;
	}

	public int getFrom()
	{
		return from;
	}

	public void setFrom(int from)
	{
		this.from = from;
	}

	public int getLimit()
	{
		return limit;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	public void setDatabase(String database)
	{
		this.database = database;
	}

	public void setCollection(String collection)
	{
		this.collection = collection;
	}

	/**
	 * Adding an entry does not touch count; callers keep it in step through incrementCount or
	 * setCount.
	 */
	public void addEntry(DocumentNode entry)
	{
		result.addChild(entry);
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public void incrementCount()
	{
		count++;
	}

	public int getCount()
	{
		return count;
	}

	public void incrementErrors()
	{
		errorCount++;
	}

	public int getErrors()
	{
		return errorCount;
	}

	public NamedGroup getResult()
	{
		return result;
	}

	public String getDatabase()
	{
		return database;
	}

	public String getCollection()
	{
		return collection;
	}

	public Object getContext()
	{
		return context;
	}

	public void setContext(Object context)
	{
		this.context = context;
	}

	public String getOptions()
	{
		return options;
	}

	public void setOptions(String options)
	{
		this.options = options;
	}

	public long getElapsed()
	{
		return elapsed;
	}

	public void setElapsed(long elapsed)
	{
		this.elapsed = elapsed;
	}

	public ResultType getResultType()
	{
		return resultType;
	}

	public String getQueryString()
	{
		return queryString;
	}

	public void setQueryString(String queryString)
	{
		this.queryString = queryString;
	}

	public String getExplainPlan()
	{
		return explainPlan;
	}

	public void setExplainPlan(String explainPlan)
	{
		this.explainPlan = explainPlan;
	}

	public String getHint()
	{
		return hint;
	}

	public void setHint(String hint)
	{
		this.hint = hint;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}
}
