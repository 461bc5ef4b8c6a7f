/*
 * Collects storage statistics for every collection of one database into a result tree for the
 * view. run lists the collection names, adds one document node per collection under a root query
 * node, and fills it from that collection's stats reply. It finally posts a CollectionStatsUpdate
 * to the UI thread, which resets the view status and shows the root.
 */
package unnamed;

import com.mongodb.CommandResult;
import com.mongodb.DB;
import com.mongodb.MongoClient;

/**
 * Interacts with the server to execute a stats query for all collections.
 */
class CollectionStatsJob2 extends CountingTask
{
	final MongoDocumentOperations mdo;
	final Connection2 connection;
	final String databaseName;
	final ClientView view;
	
	/**
	 * Creates the job.
	 * @param connection the connection to log in to
	 * @param databaseName the name of the database
	 * @param view the connected UI
	 */
	CollectionStatsJob2( MongoDocumentOperations mdo, Connection2 connection, String databaseName, ClientView view )
	{
		this.mdo = mdo;
		this.connection = connection;
		this.databaseName = databaseName;
		this.view = view;
	}
	
	@Override
	public void run()
	{
		BsonValueConverter converter = new BsonValueConverter();
		// The connection's client must be a MongoClient; any other type fails this cast with a
		// ClassCastException.
		MongoClient mClient = (MongoClient)connection.getClient();
		DB db = mClient.getDB( databaseName );
		
		int idx = 1;
		//temporary root node
		AbstractQuery root = new NonEmptyBsonValue(null, null, null);
		
		DocumentNode curDoc = null;
		
		BsonNode curChild = null;
		
		// The root carries the server description, the database and the label "All Collections" in
		// place of a real collection name.
		root.setOptions( connection.describeServer() );
		root.setDatabase(databaseName);
		root.setCollection("All Collections");
		
		Object value = null;
		
		//fetch the collection names
		for ( String c : db.getCollectionNames() )
		{
			// Each collection gets a node whose name embeds idx and the collection name in the
			// form (idx) {name}.
			curDoc = new DocumentNode(
					"(" + idx + ") {" + c + "}",
					"Collection");
			
			// The first child records the collection name, even when the stats reply is null.
			curDoc.addChild(new BsonNode("Collection", BsonType.STRING, c));
			
			//add collection a root child
			root.addEntry(curDoc);
			
			CommandResult cr = db.getCollection( c ).getStats();
			
			if ( cr != null )
			{
				// Each statistic is copied only when the reply contains its field, so a missing
				// field adds no node rather than a null one. The node type comes from
				// converter.fromObject, and the raw value is kept with it.
				if ( cr.containsField("count") )
				{
					value = cr.get("count");
					curChild = new BsonNode("Count", converter.fromObject(value),value);
					curDoc.addChild(curChild);
				}
				if ( cr.containsField("size") )
				{
					value = cr.get("size");
					curChild = new BsonNode("Size", converter.fromObject(value),value);
					curDoc.addChild(curChild);
				}
				if ( cr.containsField("storageSize") )
				{
					value = cr.get("storageSize");
					curChild = new BsonNode("Storage Size", converter.fromObject(value),value);
					curDoc.addChild(curChild);
				}
				if ( cr.containsField("avgObjSize") )
				{
					value = cr.get("avgObjSize");
					curChild = new BsonNode("Avg Object Size", converter.fromObject(value),value);
					curDoc.addChild(curChild);
				}
				if ( cr.containsField("nindexes") )
				{
					value = cr.get("nindexes");
					curChild = new BsonNode("Indexes", converter.fromObject(value),value);
					curDoc.addChild(curChild);
				}
				if ( cr.containsField("totalIndexSize") )
				{
					value = cr.get("totalIndexSize");
					curChild = new BsonNode("Index Size", converter.fromObject(value),value);
					curDoc.addChild(curChild);
				}
				if ( cr.containsField("paddingFactor") )
				{
					value = cr.get("paddingFactor");
					curChild = new BsonNode("Padding", converter.fromObject(value),value);
					curDoc.addChild(curChild);
				}
				if ( cr.containsField("systemFlags") )
				{
					value = cr.get("systemFlags");
					curChild = new BsonNode("System Flags", converter.fromObject(value),value);
					curDoc.addChild(curChild);
				}
				if ( cr.containsField("userFlags") )
				{
					value = cr.get("userFlags");
					curChild = new BsonNode("User Flags", converter.fromObject(value),value);
					curDoc.addChild(curChild);
				}
			}
		}
		
		// The result is handed to the UI thread only after every collection has been processed.
		this.view.asyncExecOnUiThread( new CollectionStatsUpdate( this, root ) );
	}
}
