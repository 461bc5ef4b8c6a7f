/*
 * Writes retrieved documents to a UTF-8 file as text, one line each. run opens the writer before
 * starting the base retrieval. processDocument formats each revision-0 document with the
 * ValueNodeFactory for the chosen ExportFormat and writes it, and onCompleted closes the file. The
 * writer field is shared by these steps, so it must be opened before any document is processed.
 * Documents are not kept as results.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class TextExportTask extends DocumentRetriever
{
   
   protected final String filePath;
   
   protected BufferedWriter writer = null;
   
   protected final ValueNodeFactory formatter;

   public TextExportTask(MongoClient client, String databaseName, String collectionName,
         String jobName, BasicDBObject query, BasicDBObject sort, BasicDBObject keys,
         int limit, int skip, RetrievalCallback callback, String filePath, ExportFormat format)
   {
      super(client, databaseName, collectionName, jobName,
            query, sort, keys, limit, skip, 0, callback);
      
      this.filePath = filePath;
      this.addToResult = false;
	   this.formatter = idHelper.getNodeFactory(format);
   }

   @Override
   public void run()
   {
      // If the file cannot be opened, retrieval is never started. The error has already gone
      // through the callback.
      if (!openWriter())
         return;
      
      countFirst = true;
      super.run();
   }

   protected boolean openWriter()
   {
      try
      {
         // Creates the file or truncates an existing one, and encodes its text as UTF-8.
         writer = new BufferedWriter(new OutputStreamWriter(
                     new FileOutputStream(filePath), "UTF-8"));
      }
      catch (IOException ex)
      {
         String msg = new StringBuilder().append("[").append(databaseName)
               .append(".").append(collectionName).append("@").append(jobName)
               .append("] : \n").append("Couldn't open target file '")
               .append(filePath).append("'").toString();

         callback.onError(retrievalInfo, msg, false);
         // Reported through the callback and marked cancelled, because no retrieval step runs that
         // could return errMsg.
         cancelled = true;
         return false;
      }
      return true;
   }

   @Override
   protected boolean processDocument(DocumentNode doc, 
         DBObject dbo, String[] errMsg)
   {
      // Documents with any other revision are skipped but return true, so retrieval continues.
      if (doc.revision == 0)
      {
         try
         {
	         ValueNode rootNode = this.formatter.createNode(doc);
            writer.write(rootNode.text);
            // Uses the platform line separator, unlike the CSV export, which uses '\n'.
            writer.newLine();
         }
         catch (IOException ex)
         {
            // Passed back through the one-element errMsg array. The false result reports the
            // failure to the retriever.
            errMsg[0] = new StringBuilder().append("[").append(databaseName)
                  .append(".").append(collectionName).append("@")
                  .append(jobName).append("] : \n")
                  .append("Couldn't write to export file ").append(filePath).toString();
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
         // The null check covers onCompleted running when no writer was ever opened.
         if (null != writer)
         {
            writer.close();
         }
      }
      catch (IOException e)
      {
         errMsg[0] = new StringBuilder().append("[").append(databaseName)
               .append(".").append(collectionName).append("@").append(jobName)
               .append("] : \n").append("Couldn't properly close export file ")
               .append(filePath).toString();
         return false;
      }
      
      return true;
   }
}
