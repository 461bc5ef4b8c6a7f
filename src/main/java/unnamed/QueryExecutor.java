/*
 * Runs one submitted shell query for a single connection, choosing for each statement between the
 * Mongo Java driver and the shell session. execute either sends the whole text straight to the
 * session, or asks ShellCommandParser to split it into commands and dispatches each one. Find
 * commands become live output parts, aggregate commands run through the driver, and the rest run
 * as single-line scripts in the session. Every result reaches the caller through the originating
 * command's result function. A shared Semaphore runs commands one at a time, and once the writes
 * flag is set by a command or by UnsafeCommandDetector, it routes all later commands to the shell.
 */
package unnamed;

import com.mongodb.AggregationOptions;
import com.mongodb.BasicDBObject;
import com.mongodb.CommandResult;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.bson.BasicBSONObject;
import org.pmw.tinylog.Logger;

/**
 * QueryExecutor is tied to the completety of running a single query, incl. consequent statement execution via shell or 3rd party lib.
 * Associated with a single connection and creates ShellSessionHandle to send commands.
 * Auxillary components:
 * UnsafeCommandDetector to check write statements.
 * ShellCommandParser to parse query and execute known commands via 3rd party lib, or fallback to shell.
 */
public class QueryExecutor
{
    /**
     * Connection wrapper whose getClient result is cast to the driver's MongoClient when an
     * aggregate runs.
     */
    private final Connection2 client;

    /**
     * One session per executor, used for every script and pass-through run; destroy delegates to
     * it.
     */
    private final ShellSessionHandle session;
    private final UnsafeCommandDetector treeMatcher = new UnsafeCommandDetector();
    /**
     * Parses query text into commands and shares the session and the unsafe-command detector.
     */
    private final ShellCommandParser planner;

    /** Flag if there are any write/potentially executing commands. */
    private boolean writes = false;

    public QueryExecutor(Connection2 client, String database,
                         Function onResult,
                         Runnable onDone,
                         String connectionName)
    {
        this.client = client;

        // create the only pipeline to transmit the data back from mongo shell
        session = new ShellSessionHandle(
                client, database,
                onResult,
                onDone,
                connectionName);

        planner = new ShellCommandParser(session, treeMatcher);
    }

    /**
     * Analyzing original query, executing supported supported commands via library or initiate generic query execution via connection.
     *
     * @param query query to execute
     */
    public void execute(ShellExecuteCommand query)
    {
        // Empty command text produces no output and no result callback.
        if (query.getCommandsText().isEmpty())
        {
            return;
        }

        // Pass-through runs the whole text in the shell first, then parses it only to decide
        // whether writes must be set.
        if (query.isPassDirectlyToShell())
        {
            executeOnConnection(query);
            analyzeStatement(query);
        }
        else
        {
            List<IntelliShellCommand> commands = planner.parseCommands(query);
            // When the parser yields no commands, executeFallback still gives the caller one text
            // part.
            if (commands.isEmpty())
            {
                executeFallback(query);
                return;
            }

            // One permit serves the whole query. Find and aggregate release it before returning,
            // while executeScript releases it only when the session delivers output, so each next
            // command waits for the previous script's result.
            Semaphore semaphore = new Semaphore(1);
            for (IntelliShellCommand cmd : commands)
            {
                // Once writes is true, every later command of this executor runs as a shell
                // script, finds and aggregates included.
                if (writes)
                {
                    executeScript(cmd, semaphore);
                }
                else if (cmd instanceof FindCommand)
                {
                    executeFind((FindCommand) cmd, semaphore);
                }
                else if (cmd instanceof IntelliShellAggregateCommand)
                {
                    executeAggregate((IntelliShellAggregateCommand) cmd, semaphore);
                }
                else
                {
                    executeScript(cmd, semaphore);
                }

                // The flag is updated after dispatch, so a command that sets it still runs by its
                // own type; only the commands after it switch to scripts.
                updateWriteFlag(cmd);
            }
        }
    }

    /**
     * Flag latests command execution, to later check for unsupported statement.
     */
    public void updateWriteFlag(IntelliShellCommand cmd)
    {
        // Only ever turns writes on; nothing in this class sets it back to false.
        if (!writes && cmd.isConnectionPotentiallyInvalid())
        {
            writes = true;
        }
    }

    /**
     * If statement contains unsupported commands set write flag.
     */
    public void analyzeStatement(ShellExecuteCommand query)
    {
        // Parses the text with silenced error listeners and asks UnsafeCommandDetector whether the
        // tree contains an invalid call.
        ParserBuilder builder = new ParserBuilder(query.getCommandsText());
        Database parser = builder.getParser();
        RootContext tree = parser.getRootContext();
        if (treeMatcher.containsInvalidCall(tree))
        {
            writes = true;
        }
    }

    /**
     * No database query is made here. The method wraps the command in a live output part and hands
     * it to the result function while holding the permit.
     */
    public void executeFind(FindCommand command, Semaphore semaphore)
    {
        boolean acquired = false;
        try
        {
            semaphore.acquire();
            acquired = true;
            LiveDocumentCollectionOutputPart liveDocumentCollectionOutputPart
                    = new LiveDocumentCollectionOutputPart(command);

            command.getOriginatingCommand()
                    .getOnResultFunction()
                    .apply(liveDocumentCollectionOutputPart);
        }
        catch (InterruptedException ex)
        {
            // An interrupted acquire only logs. No output part is sent, and the permit is not
            // released because acquired is still false.
            Logger.debug(
                    ex,
                    "Unable to execute '" + command + "', interrupted.");
        }
        finally
        {
            if (acquired)
            {
                semaphore.release();
            }
        }

    }

    public void executeAggregate(IntelliShellAggregateCommand aggCommand, Semaphore semaphore)
    {
        // Argument checks run before the permit is acquired, so a rejected command never holds it.
        if (aggCommand == null)
        {
            throw new IllegalArgumentException("Aggregate command cannot be null.");
        }
        final List<ShellMethodCall> callChain = aggCommand.getCollectionMethodCall().getMethodCallChain();
        if (callChain == null)
        {
            throw new IllegalArgumentException("Method call chain cannot be null.");
        }
        if (callChain.isEmpty())
        {
            throw new IllegalArgumentException("Method call chain cannot be empty.");
        }

        // The first call must be aggregate; later calls are checked only after the query has run.
        final ShellMethodCall aggregateMethod = callChain.get(0);
        if (!"aggregate".equals(aggregateMethod.getMethodName()))
        {
            throw new IllegalArgumentException("Method call chain must start with aggregate command.");
        }

        // An IllegalArgumentException thrown inside the try still releases the permit in finally,
        // but it leaves execute, so later commands of the query are not run.
        boolean acquired = false;
        try
        {
            semaphore.acquire();
            acquired = true;

            // The database name comes from the session and the collection name from the parsed
            // call.
            MongoClient mongoClient = (MongoClient) client.getClient();
            DB db = mongoClient.getDB(session.getDatabaseName());
            DBCollection col = db.getCollection(aggCommand.getCollectionMethodCall().getCollectionName());

            List<DBObject> result = null;

            // The argument count picks the pipeline shape. None gives an empty pipeline. One is a
            // single stage document or a list of stage documents. More is either stage documents
            // passed as separate arguments or a stage list followed by an options document.
            final int argsCount = aggregateMethod.getArgumentValues().size();
            if (argsCount < 1)
            {
                result = com.google.common.collect.Lists.newArrayList(
                        col.aggregate(Collections.emptyList()).results());
            }
            else if (argsCount == 1)
            {
                // one argument should be single DBObject or list of DBObjects representing pipeline
                Object value = aggregateMethod.getArgumentValues().get(0);
                // A single document becomes a one-stage pipeline.
                if (value instanceof DBObject)
                {
                    result = com.google.common.collect.Lists.newArrayList(
                            col.aggregate(com.google.common.collect.Lists.newArrayList((DBObject) value)).results());
                }
                else if (value instanceof List)
                {
                    List valueList = (List) value;
                    List<DBObject> pipeline = new ArrayList<>(valueList.size());
                    for (Object singleArg : valueList)
                    {
                        // Every list element must be a BSON document and is wrapped into a
                        // BasicDBObject. A null or other element aborts with
                        // IllegalArgumentException before anything runs.
                        if (singleArg instanceof BasicBSONObject)
                        {
                            pipeline.add(new BasicDBObject((BasicBSONObject) singleArg));
                        }
                        else
                        {
                            throw new IllegalArgumentException(
                                    "Unsupported pipeline type '"
                                            + (singleArg == null ? "null" : singleArg.getClass())
                                            + "', should be document.");
                        }
                    }
                    result = com.google.common.collect.Lists.newArrayList(
                            col.aggregate(pipeline).results());
                }
                else
                {
                    throw new IllegalArgumentException(
                            "Unsupported type '"
                                    + value.getClass()
                                    + "' of aggregate pipeline parameter.");
                }
            }
            else
            {
                boolean explain = false;
                // more than one argument: either pipeline documents, or a pipeline list followed by options
                final Object arg1 = aggregateMethod.getArgumentValues().get(0);
                // Stage documents given as separate arguments, e.g. aggregate({$match: {}},
                // {$limit: 5}), build a two-stage pipeline; no options are read in this form.
                if (arg1 instanceof DBObject)
                {
                    // in this case the second parameter must be DBObject as well
                    List<DBObject> pipeline = com.google.common.collect.Lists.newArrayList(
                            (DBObject) arg1);
                    for (int i = 1; i < aggregateMethod.getArgumentValues().size(); i++)
                    {
                        Object singleArg = aggregateMethod.getArgumentValues().get(i);
                        if (singleArg instanceof BasicBSONObject)
                        {
                            pipeline.add(new BasicDBObject((BasicBSONObject) singleArg));
                        }
                        else
                        {
                            throw new IllegalArgumentException(
                                    "Unsupported pipeline type '"
                                            + (singleArg == null ? "null" : singleArg.getClass())
                                            + "', should be document.");
                        }
                    }
                    result = com.google.common.collect.Lists.newArrayList(
                            col.aggregate(pipeline).results());
                }
                else if (arg1 instanceof List)
                {
                    List<DBObject> pipeline = new ArrayList<>(((List) arg1).size());
                    for (Object singleArg : ((List) arg1))
                    {
                        if (singleArg instanceof BasicBSONObject)
                        {
                            pipeline.add(new BasicDBObject((BasicBSONObject) singleArg));
                        }
                        else
                        {
                            throw new IllegalArgumentException(
                                    "Unsupported pipeline type '"
                                            + (singleArg == null ? "null" : singleArg.getClass())
                                            + "', should be document.");
                        }
                    }

                    // Only the second argument is read as options in this form; any further
                    // arguments are ignored.
                    AggregationOptions options = null;

                    // second argument of options
                    final Object argOptions = aggregateMethod.getArgumentValues().get(1);
                    // Options are read only from a document. For example, {allowDiskUse: true,
                    // cursor: {batchSize: 10}} builds options with disk use allowed and a batch
                    // size of 10, while explain: true switches to explainAggregate.
                    if (argOptions instanceof DBObject)
                    {
                        DBObject dbo = (DBObject) argOptions;
                        AggregationOptions.Builder builder = AggregationOptions.builder();
                        if (dbo.containsField("explain"))
                        {
                            final Object eValue = dbo.get("explain");
                            // explain, allowDiskUse and batchSize are cast directly, so they must
                            // hold a Boolean or Integer. explain counts only when it is exactly
                            // TRUE.
                            Boolean eValue2 = (Boolean) eValue;
                            if (Boolean.TRUE.equals(eValue2))
                            {
                                explain = true;
                            }
                        }
                        if (dbo.containsField("allowDiskUse"))
                        {
                            builder.allowDiskUse((Boolean) dbo.get("allowDiskUse"));
                        }
                        if (dbo.containsField("cursor"))
                        {
                            Object cursorValueObj = dbo.get("cursor");
                            if (cursorValueObj instanceof DBObject && ((DBObject) cursorValueObj)
                                    .containsField("batchSize"))
                            {
                                builder.batchSize((Integer) ((DBObject) cursorValueObj).get("batchSize"));
                            }
                        }

                        options = builder.build();
                    }

                    // Explain returns one CommandResult, which becomes a one-element result list.
                    if (explain)
                    {
                        final CommandResult commandResult = col.explainAggregate(pipeline, options);
                        result = com.google.common.collect.Lists.newArrayList(commandResult);
                    }
                    else
                    {
                        // With options, the driver returns a cursor that is drained into the list.
                        // Without an options document, the results of the plain aggregate output
                        // are used.
                        if (options != null)
                        {
                            result = com.google.common.collect.Lists.newArrayList(
                                    col.aggregate(pipeline, options));
                        }
                        else
                        {
                            result = com.google.common.collect.Lists.newArrayList(
                                    col.aggregate(pipeline).results());
                        }
                    }
                }
            }

            // only pretty() may follow the aggregate call
            for (int i = 1; i < callChain.size(); i++)
            {
                // This check runs after the query, so a chain with any other cursor method still
                // executes before it is rejected here, and no result part is sent.
                final ShellMethodCall methodCall = callChain.get(i);
                if (!"pretty".equals(methodCall.getMethodName()))
                {
                    throw new IllegalArgumentException(
                            "Invalid cursor method '"
                                    + methodCall.getMethodName()
                                    + "'.");
                }
            }

            // result stays null only when more than one argument is given and the first is neither
            // a document nor a list; then no result part is sent.
            if (result != null)
            {
                // convert DBObjects to documents
                List docs = result
                        .stream()
                        .map(
                                dbObject -> BsonValueConverter.parseDocument(dbObject, ""))
                        .collect(Collectors.toList());

                // The converted documents go out as one part labelled Aggregate, marked as not a
                // write and with no shell output.
                DocumentCollectionResult documentCollectionOutput
                        = new DocumentCollectionResult(
                        docs,
                        "Aggregate",
                        aggCommand,
                        false, // treat as not write
                        null);
                aggCommand.getOriginatingCommand()
                        .getOnResultFunction()
                        .apply(documentCollectionOutput);
            }
        }
        catch (InterruptedException ex)
        {
            Logger.debug(
                    ex,
                    "Unable to execute '" + aggCommand + "', interrupted.");
        }
        finally
        {
            if (acquired)
            {
                semaphore.release();
            }
        }

    }

    public void executeScript(IntelliShellCommand command, Semaphore semaphore)
    {
        try
        {
            // The permit taken here is released inside the output callback, not in a finally
            // block, so the next command's acquire waits for this script's output.
            semaphore.acquire();

            // JsStrings collapses the source to a single line before it is sent to the session.
            final String jsSource = JsStrings.toSingleLine(command.getSource());

            session.executeWithOutput(jsSource, (output) -> {
                // Results are split and delivered before the permit is released.
                applyResults(output, command);
                semaphore.release();
                return null;
            });
        }
        catch (InterruptedException ex)
        {
            Logger.debug(
                    ex,
                    "Unable to execute '" + command + "', interrupted.");
        }
    }

    public void executeFallback(ShellExecuteCommand query)
    {
        // Reports one text part with no shell text, so the caller gets a result even though
        // nothing ran.
        IntelliShellCommand cmd = IntelliShellCommand.createDefault(query);

        ShellOutput fallback = new ShellOutput(
                "",
                0);
        query.getOnResultFunction()
                .apply(
                        new ProcessTextOutputPart(
                                "",
                                cmd,
                                fallback));
    }

    /**
     * Splitting shell output to displayable parts.
     */
    public void applyResults(ShellOutput output, IntelliShellCommand cmd)
    {
        // ShellOutputSplitter breaks one shell output into displayable parts, which reach the
        // originating command's result function in list order.
        List<OutputPart> results = ShellOutputSplitter.splitOutputParts(
                output,
                cmd);

        results.forEach(r -> cmd.getOriginatingCommand()
                .getOnResultFunction()
                .apply(r));
    }

    /**
     * Execute un-parsable statement directly on mongo.
     */
    public void executeOnConnection(ShellExecuteCommand query)
    {
        // The callback hands the raw output to executeWith; nothing is split on this path.
        session.executeWithOutput(query.getCommandsText(),
                                  (output) -> {
                                      executeWith(output, query);
                                      return null;
                                  });
    }


    /**
     * Execution result of which must be largely unchanged with access and
     * edit to the query text.
     */
    public void executeWith(ShellOutput output,
                            ShellExecuteCommand originator)
    {
        // Wraps the whole query text as a single command, with a total count of 1 and the writes
        // flag as it stands when the output arrives.
        IntelliShellCommand cmd = new IntelliShellCommand(
                originator.getCommandsText(),
                originator, 1, writes);
        cmd.setTotalCommands(1);

        RawShellOutputPart raw = new RawShellOutputPart(
                output,
                cmd);

        originator
                .getOnResultFunction()
                .apply(raw);
    }

    public void destroy()
    {
        session.destroy();
    }

    public ShellSessionHandle getSession()
    {
        return session;
    }

    /**
     * True once any command or pass-through statement has set writes during this executor's life.
     */
    public boolean hasWrites()
    {
        return writes;
    }
}
