/*
 * Runs script text in a registered session's ScriptEngine and turns the outcome into a
 * WorkbenchResult for the command's result function. execute finds the session by id, redirects
 * the engine's writer to capture printed output, evaluates the text, and then sorts the value. A
 * ScriptCursor is kept live, a ScriptIterator is drained into parsed documents, another script
 * object becomes a one-element list, and anything else is stored as is. Failures, from a missing
 * session to an exception during evaluation or conversion, go to the error function, and the
 * result function is then not called.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.mongodb.DBObject;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

import javax.script.Invocable;
import javax.script.ScriptEngine;

import org.openjdk.nashorn.internal.ir.FunctionNode;
import org.openjdk.nashorn.internal.ir.Statement;
import org.openjdk.nashorn.internal.parser.Parser;
import org.openjdk.nashorn.internal.runtime.Context;
import org.openjdk.nashorn.internal.runtime.ErrorManager;
import org.openjdk.nashorn.internal.runtime.Source;
import org.openjdk.nashorn.internal.runtime.options.Options;

import org.pmw.tinylog.Logger;

public class ExecuteCommandTextHandler implements Function {

    private final SessionRegistry sessionManager;

    public ExecuteCommandTextHandler(final SessionRegistry sessionManager) {
        this.sessionManager = sessionManager;
    }

    public Void execute(final Command command) {
        if (command instanceof ExecuteCommandText) {
            final ExecuteCommandText executeCommand = (ExecuteCommandText) command;
            final UUID sessionId = executeCommand.getSessionId();
            // Without a session there is no engine to run against, so the command fails before any
            // evaluation.
            if (!this.sessionManager.contains(sessionId)) {
                executeCommand.getErrorHandler().apply("Could not execute command text: no session with id '" + sessionId + "' found.");
                return null;
            }

            // A new result and output buffer for each call keep text printed by earlier commands
            // out of this one.
            WorkbenchResult workbenchResult = new WorkbenchResult();
            StringWriter changedOutput = new StringWriter();
            try {
                final ScriptEngine scriptEngine = this.sessionManager.find(sessionId).getScriptEngine();
                // If the engine does not implement Invocable, the ClassCastException is caught
                // below and reported as an error; the converters need the invoker to turn script
                // values into Java objects.
                final Invocable invoker = (Invocable) scriptEngine;

                // capture anything the script prints
                scriptEngine.getContext().setWriter(changedOutput);

                // The writer stays set on the engine's context after this call, and each later
                // call replaces it with its own buffer.
                Object result = scriptEngine.eval(executeCommand.getCommandText());

                Logger.debug("eval result: " + result + (null == result ? "" : " - " + result.getClass()));

                // The first matching branch wins, so a value that is both a cursor and a script
                // object is kept as a live cursor.
                if (result instanceof ScriptCursor) {
                    workbenchResult.setLiveCollection((ScriptCursor) result);
                } else if (result instanceof ScriptIterator) {
                    workbenchResult.setStaticCollection(collectResults((ScriptIterator) result, invoker));
                } else if (ScriptValueConverter.isJsObject(result, invoker)) {
                    workbenchResult.setStaticCollection(
                            collectSingleResult(result, invoker));
                } else {
                    workbenchResult.setOtherValue(result);
                }

                // Output is attached only when something was printed, so PROCESS_TEXT appears in
                // the result's parts only for non-empty output.
                String processText = changedOutput.toString();
                if (!processText.isEmpty()) {
                    workbenchResult.setProcessText(processText);
                }

            } catch (Exception e) {
                // Any exception from lookup, evaluation or conversion ends the command here, and
                // captured output and the partial result are dropped with it.
                executeCommand.getErrorHandler().apply("Could not execute command: " + e.getMessage());
                return null;
            }

            executeCommand.getResultHandler().apply(workbenchResult);
        } else {
            command.getErrorHandler().apply(
                    this.getClass().getSimpleName() + " does not support execution of commands of type '" + command.getClass()
                            + "'.");
            return null;
        }

        return null;
    }

    /**
     * Drains the iterator, converting each element to a DBObject and then to a parsed document. An
     * empty iterator gives an empty list, and one failed conversion throws and loses the whole
     * list.
     */
    public List collectResults(ScriptIterator scriptIterator, Invocable invoker) {
        List results = new ArrayList();
        while (scriptIterator.hasNext()) {
            final DBObject next = (DBObject) ScriptValueConverter.convertParameter(
                    scriptIterator.next(), "result", ImmutableSet.of(DBObject.class), invoker);
            results.add(BsonValueConverter.parseDocument(next, ""));
        }
        return results;
    }

    /**
     * Wraps one script object in a one-element list so that it fills the same static-collection
     * slot as iterator results.
     */
    public List collectSingleResult(Object result, Invocable invoker) {
        final DBObject resultDBO = (DBObject) ScriptValueConverter.convertParameter(
                result, "result", ImmutableSet.of(DBObject.class), invoker);
        final List staticCollection = Lists.newArrayList(BsonValueConverter.parseDocument(resultDBO, ""));
        return staticCollection;
    }

    private void printStatements(final String commandText) {
        final Options options = new Options("nashorn");
        options.set("anon.functions", true);
        options.set("parse.only", true);
        options.set("scripting", true);
        final ErrorManager errors = new ErrorManager();
        final Context context = new Context(options, errors, Thread.currentThread().getContextClassLoader());
        final Source source = Source.sourceFor("commandText", commandText);
        final Parser parser = new Parser(context.getEnv(), source, errors);
        final FunctionNode functionNode = parser.parse();
        final List<Statement> statements = functionNode.getBody().getStatements();
        statements.forEach(
                (stmt) -> System.out.println("stmt: " + stmt + " - " + stmt.getClass()));
    }

    @Override
    public Object apply(final Object o) {
        return execute((Command) o);
    }
}
