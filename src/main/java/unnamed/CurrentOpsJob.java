package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.MongoException;

import org.bson.BSONObject;
import org.bson.types.BasicBSONList;

/**
 * Interacts with the server to read the current operations.
 */
class CurrentOpsJob extends CountingTask
{
	final MongoDocumentOperations mdo;
	final Connection2 connection;
	final String databaseName;
	final String[] errorHolder;
	final AbstractQuery resultNode;
	final int limit;
	final int skip;
	
	/**
	 * Creates the job.
	 * @param connection the connection to log in to
	 * @param databaseName the name of the database
	 * @param errorHolder a holder to store a potential error in
	 * @param resultNode the node to attach the results to
	 * @param limit the maximum number of results to read
	 * @param skip the number of results to skip
	 */
	CurrentOpsJob( MongoDocumentOperations mdo, Connection2 connection, String databaseName, String[] errorHolder,
			AbstractQuery resultNode, int limit, int skip )
	{
		this.mdo = mdo;
		this.connection = connection;
		this.databaseName = databaseName;
		this.errorHolder = errorHolder;
		this.resultNode = resultNode;
		this.limit = limit;
		this.skip = skip;
	}
	
	@Override
	public void run()
	{
		MongoClient mClient = (MongoClient)this.connection.getClient();
		DB db = mClient.getDB( this.databaseName );
		
		// Current operations are read by querying the $cmd.sys.inprog pseudo-collection, the
		// legacy form of the currentOp command.
		DBCollection coll = db.getCollection("$cmd.sys.inprog");  
		
		// {$all: true} also asks for idle and system operations. This can need more privileges
		// than the plain query, so it may fail where the plain query works.
		BasicDBObject dbo = new BasicDBObject("$all",true);  
		
		DBObject obj2 = null;  
		
		DBObject obj = null;
		
		try
		{
			obj2 = coll.findOne(dbo); 
		}
		catch ( MongoException me )
		{
			/*
			 * Ignored, the plain query below reports its own error.
			 */
		}
		
		try
		{
			obj =coll.findOne();
		}
		catch ( MongoException me )
		{
			// Only index 0 of errorHolder is used. The TaskMonitorJob callback reads it later.
			this.errorHolder[0] = "Could not read current operations.\n\n" +
					"Please make sure your user's roles include sufficient privileges to view current operations.\n\n" +
					"The following database error was reported:\n" + me.getMessage();
		}
		
		this.resultNode.setOptions( this.connection.describeServer() );
		this.resultNode.setDatabase(this.databaseName);
		this.resultNode.setCollection("Current Operations");
		this.resultNode.setLimit(this.limit);
		this.resultNode.getResult().setName("Current Operations");
		
		// The $all result is used when it holds a list, otherwise the plain result is used.
		DBObject[] sources = new DBObject[] { obj2 != null && obj2.containsField("inprog") ? obj2 : obj };
		
		int parsed = 0;
		int added = 0;
		int total = 0;
		// The first pass only counts entries, so the total is known before the start of the page
		// is chosen.
		for ( DBObject source : sources )
		{
			if ( source != null )
			{
				if ( source.containsField("inprog") == false )
				{
					continue;
				}
				Object _op = source.get("inprog");
				if ( _op instanceof BasicBSONList )
				{
					BasicBSONList _oplist = (BasicBSONList)_op;
					total += _oplist.size();
				}
			}
		}
		this.resultNode.setElapsed(total);
		int start = skip;
		// For example, total 120 and limit 50 give start 70. Total 30 gives start 0.
		if ( skip == -1 )
		{
			// -1 selects the last page of operations
			start = Math.max( total - this.limit, 0 );
		}
		this.resultNode.setFrom( start );
		for ( DBObject source : sources )
		{
			if ( source != null )
			{
				if ( source.containsField("inprog") == false )
				{
					continue;
				}
				Object _op = source.get("inprog");
				if ( _op instanceof BasicBSONList )
				{
					BasicBSONList _oplist = (BasicBSONList)_op;
					total += _oplist.size();
					for ( Object _o : _oplist )
					{
						if ( added >= this.limit )
						{
							break;
						}
						// parsed counts every list entry, including non-documents and skipped
						// ones. The first entry shown when start is 70 is therefore labelled
						// "(71)".
						if ( parsed++ >= start && _o instanceof BSONObject )
						{
							DocumentNode doc = BsonValueConverter.parseDocument((BSONObject)_o, "");
							doc.setChildName("opid");
							
							String name = "(" + parsed + ") {" + doc.getChild("opid");
							if ( doc.hasChild("desc") )
							{
								name += " " + doc.getChild("desc").getValue().toString();
							}
							name += "}";
							
							doc.setName( name );
							this.resultNode.addEntry(doc);
							added++;
						}
					}
				}
			}
		}
		// An empty result with no exception still gets a privilege hint. An earlier exception
		// message is kept and not overwritten.
		if ( total == 0 && this.errorHolder[0] == null )
		{
			this.errorHolder[0] = "Could not read any current operations.\n\n" +
					"Please make sure your user's roles include sufficient privileges to view current operations.";
		}
	}
}
