/*
 * Exports query results to the system clipboard. DocumentRetriever drives the retrieval and calls
 * processDocument for each document, which appends that document's formatted text as a line in a
 * buffer. onCompleted then passes the whole buffer to ClipboardCopyRunnable on the UI thread.
 * Documents are not kept as results.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ClipboardExportTask extends DocumentRetriever
{
   
   /**
    * Holds one line per document with revision 0. It is read only once, in onCompleted.
    */
   StringBuilder clipboardText = new StringBuilder();
   
   protected final Shell shell; 
	
	final ValueNodeFactory formatter;

   public ClipboardExportTask(MongoClient client, String databaseName, String collectionName, String jobName, 
         BasicDBObject query, BasicDBObject sort, BasicDBObject keys, int limit, int skip,
         RetrievalCallback callback, ExportFormat format, Shell shell)
   {
      super(client, databaseName, collectionName, jobName,
            query, sort, keys, limit, skip, 0, callback);
      
      this.addToResult = false;
      this.shell = shell;
      
      this.countFirst = true;
      this.formatter = idHelper.getNodeFactory(format);
   }

   @Override
   protected boolean processDocument(DocumentNode doc, DBObject dbo, String[] errMsg)
   {
      // Documents with any other revision are skipped but still return true, so retrieval carries
      // on.
      if (doc.revision == 0)
      {
			try
			{
				ValueNode rootNode = this.formatter.createNode(doc);
				clipboardText.append(rootNode.text).append('\n');
			}
			catch (Exception e)
			{
				// errMsg is a one-element out-parameter. Returning false reports the failure to
				// the retriever.
				errMsg[0] = "Couldn't build text for clipboard";
				return false;
			}
      }
      
      return true;
   }

   @Override
   protected boolean onCompleted(String[] errMsg)
   {
      try
      {
         // The text is captured once here, so the runnable gets a fixed string.
         String clipboardTextCopy = clipboardText.toString();
         final Display display = shell.getDisplay();
         // Runs asynchronously because clipboard access must happen on the display thread. Errors
         // in the copy itself are shown by the runnable and are not returned from here.
         display.asyncExec(new ClipboardCopyRunnable(this, display, clipboardTextCopy));
      }
      catch (Exception e)
      {
         errMsg[0] = "Couldn't export to clipboard:\n" + e.getMessage();
         return false;
      }
      
      return true;
   }
}
