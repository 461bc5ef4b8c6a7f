/*
 * Writes retrieved documents as CSV rows to a UTF-8 file. run builds the CSVFormat from the
 * settings and opens the file and printer, and only then starts the base retrieval. The base class
 * calls processDocument for each document, which turns each configured field path into one cell,
 * and onCompleted closes the printer. Fields found to hold embedded documents, arrays or code with
 * scope are collected, so that notifyFinished can put a warning in the retrieval label. openWriter
 * must succeed before any record is written, because writeRecord uses the shared csvPrinter.
 */
package unnamed;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

public class CsvExportTask extends DocumentRetriever
{
   
   protected final String filePath;

   protected final CsvSettings settings;
   
   protected BufferedWriter writer = null;
   
   protected CSVPrinter csvPrinter = null;

   /**
    * Insertion order is kept and duplicates are dropped, so each field name appears once in the
    * warning, in the order first seen.
    */
   protected Set<String> embeddedJsonFields  = new LinkedHashSet<>();
   
   public CsvExportTask(MongoClient client, String databaseName, String collectionName, String jobName, 
         BasicDBObject query, BasicDBObject sort, BasicDBObject keys, int limit, int skip,
         RetrievalCallback callback, CsvSettings settings, String filePath)
   {
      super(client, databaseName, collectionName, jobName,
            query, sort, keys, limit, skip, 0, callback);
      
      this.addToResult = false;
      this.filePath = filePath;
      this.settings = settings;
   }
   
   protected boolean openWriter(CSVFormat csvFormat)
   {
      try
      {
         // Creates the file or truncates an existing one.
         writer = new BufferedWriter(new OutputStreamWriter(
                     new FileOutputStream(filePath), "UTF-8"));
      }
      catch (IOException ex)
      {
         String msg = new StringBuilder()
            .append("[").append(databaseName).append(".")
            .append(collectionName).append("@").append(jobName)
            .append("] : \n").append("Couldn't open target file '")
            .append(filePath).append("'").toString();

         callback.onError(retrievalInfo, msg, false);
         // The error goes through the callback and the task is marked cancelled, because run
         // returns before any retrieval step could carry errMsg.
         cancelled = true;
         return false;
      }
      
      try
      {
         // The CSVPrinter constructor writes the header line when the format has one, which is why
         // a failure here is reported as a header write error.
         csvPrinter = new CSVPrinter(writer, csvFormat);
      }
      catch (IOException e)
      {
         String msg = new StringBuilder()
            .append("[").append(databaseName).append(".")
            .append(collectionName).append("@").append(jobName)
            .append("] : \n").append("Couldn't write CSV header into target file '")
            .append(filePath).append("'").toString();
         
         // Closes the file that is already open, because no printer was created to own it.
         try { writer.close(); } catch (IOException e1) { }

         callback.onError(retrievalInfo, msg, false);
         cancelled = true;
         return false;         
      }
      
      return true;
   }
   
   protected CSVFormat buildCsvFormat()
   {
      // Starts from the EXCEL preset and overrides its CRLF record separator with a single '\n'.
      CSVFormat std = CSVFormat.EXCEL;
      try
      {
         std = std.withRecordSeparator('\n');
         
         std = std.withDelimiter(settings.delimiter);
         std = std.withQuote(settings.quoteChar);

         if (settings.addHeaderLine) 
         {
            // The header comes from fieldList in list order, so the column positions match the
            // cells that writeRecord fills.
            std = std.withHeader(headerNames());
         }

      }
      catch (Exception ex) { }

      // An exception from any setting stops configuration at that point. For example, a rejected
      // quote char leaves the new delimiter in place but adds no header.
      return std;
   }
   
   @Override
   public void run()
   {
      CSVFormat csvFormat = buildCsvFormat();
      if (!openWriter(csvFormat))
         return;
      
      countFirst = true;
      super.run();
   }

   @Override
   protected boolean processDocument(DocumentNode doc, 
         DBObject dbo, String[] errMsg)
   {
      return writeRecord(doc, errMsg);
   }

   protected String[] headerNames()
   {
      String[] retval = new String[settings.fieldList.size()];
      settings.fieldList.toArray(retval);
      return retval;
   }

   /**
    * A missing field becomes a null cell, which CSVPrinter writes as empty. A field holding null
    * becomes empty when leaveNullsEmpty is set, and the text "null" otherwise.
    */
   protected boolean writeRecord(DocumentNode doc, String[] errMsg)
   {
      try
      {  
         BsonNode reqd = null;
         // One cell per configured field, at the same index as its header column.
         Object[] values = new Object[settings.fieldList.size()];
         
         for (int i=0; i < settings.fieldList.size(); i++)
         {
            String field = (String) settings.fieldList.get(i);
            
            // A null result is treated as a missing field.
            reqd = doc.resolveDotted(field);
            
            if (null == reqd)
               values[i] = null;
            
            else
            {
               if (null == reqd.getValue())
               {
                  if (settings.leaveNullsEmpty)
                     values[i] = null;
                  else
                     values[i] = "null";
               }
               else
               {
                  // With escapeStrings on, STRING and SYMBOL values are converted by
                  // idHelper.getFullName instead of formatField.
                  if (settings.escapeStrings && 
                      (reqd.getType() == BsonType.STRING ||
                       reqd.getType() == BsonType.SYMBOL))
                  {
                     values[i] = idHelper.getFullName(reqd);
                  }
                  
                  else
                     values[i] = idHelper.formatField(reqd);
               }
               
               // The field is only recorded for the warning. Its cell still holds the text
               // produced above.
               if (reqd.getType() == BsonType.OBJECT
                     || reqd.getType() == BsonType.ARRAY
                     || reqd.getType() == BsonType.DOCUMENT
                     || reqd.getType() == BsonType.CODE_WITH_SCOPE)
               {
                  embeddedJsonFields.add(field);
               }
            }
         }
         
         // write out the whole record
         csvPrinter.printRecord(values);
         return true;
      }
      catch (IOException e)
      {        
         // Returned through errMsg. The false result reports the failure to the retriever.
         errMsg[0] = new StringBuilder()
            .append("[").append(databaseName).append(".")
            .append(collectionName).append("@").append(jobName)
            .append("] : \n").append("Couldn't write to export file ")
            .append(filePath).toString();
         return false;
      }
   }
   
   @Override
   protected boolean onCompleted(String[] errMsg)
   {
      boolean retval = true;
      
      try
      {
         if (null != csvPrinter)
         {
            // closing the printer also closes the underlying writer
            csvPrinter.close();
            // Returns as soon as the printer closes. The writer close below runs only when there
            // is no printer or closing the printer threw.
            return true;
         }
      }
      catch (IOException e)
      {
         errMsg[0] = new StringBuilder()
            .append("[").append(databaseName).append(".")
            .append(collectionName).append("@").append(jobName)
            .append("] : \n").append("Couldn't properly close CSV writer for export file ")
            .append(filePath).toString();
         retval = false;
      }
      
      try
      {
         // Closing a BufferedWriter that is already closed has no effect, so this is harmless
         // after a failed printer close.
         if (null != writer)
         {
            writer.close();
         }
      }
      catch (IOException e)
      {
         // If both closes fail, this message replaces the printer message.
         errMsg[0] = new StringBuilder()
            .append("[").append(databaseName).append(".")
            .append(collectionName).append("@").append(jobName)
            .append("] : \n").append("Couldn't properly close export file ")
            .append(filePath).toString();
         retval = false;
      }
      
      return retval;
   }
   
   @Override
   protected void notifyFinished()
   {
      // Builds a comma-separated list of names: the fields "addr" and "tags" give "addr, tags".
      if (embeddedJsonFields.size() > 0)
      {
         StringBuilder warning = new StringBuilder();
         
         warning.append("The CSV output contains JSON text because the following fields\n");
         warning.append("were found to contain embedded documents:\n\n");
         
         boolean first = true;
         for (String field : embeddedJsonFields)
         {
            if (first)
               first = false;
            else
               warning.append(", ");
            
            warning.append(field);
         }
         
         // The label is set before the base notification, so the finished state already includes
         // the warning.
         retrievalInfo.setLabel(warning.toString());
      }
      
      super.notifyFinished();
   }
}
