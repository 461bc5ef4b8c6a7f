/*
 * Turns a block of shell script text into command objects. collectTopLevelStatements parses the
 * text and keeps only the outermost statements. parseCommandList then sorts each statement into
 * one of five kinds: a help/show/use group, a find call on db, an aggregate call on db, an empty
 * statement or a plain statement. It builds the matching command and finally stamps every command
 * with the number of real commands. splitCommands does a lighter grouping into CommandSpans
 * without building commands. For find and aggregate calls, extractCollectionCall walks the chained
 * call tree to recover the collection name and the method calls with their arguments evaluated,
 * either by parsing the text locally or by sending it through the ShellConnection and blocking on
 * a latch until every callback has answered.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.mongodb.BasicDBObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.antlr.v4.runtime.tree.TerminalNode;
import org.bson.BasicBSONObject;
import org.pmw.tinylog.Logger;

/**
 * Class for parsing JavaScript shell syntax and extracting and executing commands.
 */
public class ShellCommandParser {
    /**
     * Matched against the whole statement text, so only a bare help, show or use statement
     * qualifies; its arguments are separate statements that later code merges in by line.
     */
    private static final Set HELP_COMMANDS = ImmutableSet.of("help", "show", "use");
    /**
     * Methods that may be chained after find, such as limit or sort, while the statement still
     * counts as a find command.
     */
    private static final Set FIND_OPTIONS = ImmutableSet.of("_addSpecial", "addOption", "batchSize", "hint", "limit", "max",
            "maxTimeMS", "min", "pretty", "readPref", "showDiskLoc", "skip", "snapshot", "sort");
    /**
     * Only pretty may be chained after aggregate; any other trailing call makes the statement a
     * simple command.
     */
    private static final Set AGGREGATE_OPTIONS = ImmutableSet.of("pretty");

    /**
     * Parses small JSON-like documents locally; evaluateValue and the shell-result callbacks in
     * evaluateArgumentTexts both use it.
     */
    private final JsonDocumentParser jsonParser = new JsonDocumentParser();
    /**
     * Supplies the invalid-call flag given to help/show/use groups and to simple commands.
     */
    private final UnsafeCommandDetector parseTreeFilter;
    /**
     * Runs argument expressions in the shell when collection names or arguments must be evaluated
     * there.
     */
    private final ShellConnection executor;

    public ShellCommandParser(final ShellConnection executor, final UnsafeCommandDetector parseTreeFilter) {
        this.executor = executor;
        this.parseTreeFilter = parseTreeFilter;
    }

    /**
     * Parses the text and returns its outermost statements as ItemContexts in source order;
     * TopLevelStatementCollector's depth count leaves out statements nested inside others.
     */
    @SuppressWarnings("unchecked")
    public static List collectTopLevelStatements(final String commandsText) {
        final List topLevelNodes = new ArrayList<>();
        final ParserBuilder pb = new ParserBuilder(commandsText);
        final Database parser = pb.getParser();

        final ParseTreeWalker walker = ParseTreeWalker.DEFAULT;
        walker.walk(new TopLevelStatementCollector(topLevelNodes), parser.getRootContext());

        return topLevelNodes;
    }

    /**
     * Groups top-level statements into CommandSpans without building commands: a help, show or use
     * statement absorbs the statements on its own line, and any other statement absorbs the empty
     * statements right after it. For example, nodes use and test on one line followed by
     * db.x.find() on the next give two spans, [use, test] and [db.x.find()].
     */
    public static List splitCommands(final String commandsText) {
        final List rv = new ArrayList<>();
        final List nodes = collectTopLevelStatements(commandsText);
        final int nodeCount = nodes.size();
        int c;
        CommandSpan newCommand;
        for (int i = 0; i < nodeCount; ++i) {
            final ItemContext node = (ItemContext) nodes.get(i);

            if (isHelpShowUseCommand(node)) {
                c = countSameLineFollowers(i, node, nodes, commandsText);
                final List preSubNodes = new ArrayList<>();
                for (int j = i; j <= i + c; ++j) {
                    preSubNodes.add(nodes.get(j));
                }

                if (!preSubNodes.isEmpty()) {
                    newCommand = new CommandSpan(preSubNodes, commandsText);
                    rv.add(newCommand);
                }
                // Skips the merged followers; the loop's own increment then moves on to the first
                // unmerged node.
                i += c;
            } else {
                c = 0;
                // Counts only an unbroken run of empty statements; the first real statement stops
                // the count and starts the next span.
                for (int j = i + 1; j < nodeCount; ++j) {
                    if (isEmptyStatement((ItemContext) nodes.get(j))) {
                        ++c;
                    } else {
                        break;
                    }
                }

                final List subnodes = new ArrayList<>();
                for (int j = i; j <= i + c; ++j) {
                    subnodes.add(nodes.get(j));
                }

                if (!subnodes.isEmpty()) {
                    newCommand = new CommandSpan(subnodes, commandsText);
                    rv.add(newCommand);
                }

                i += c;
            }

        }

        return rv;
    }

    /**
     * Counts how many statements after position pos start on the same line as the statement before
     * them, by looking for a line feed in the source text between each pair. For nodes show, dbs
     * and x where only x follows a line break, it returns 1.
     */
    public static int countSameLineFollowers(final int pos, final ItemContext node, final List nodes, final String commandsText) {
        int c = 0;

        ItemContext nextNode;
        ItemContext lastNode = node;
        for (int j = pos + 1; j < nodes.size(); ++j) {
            nextNode = (ItemContext) nodes.get(j);
            // Only the text between statements is checked, so a line break inside a statement does
            // not end the group; a \r\n break also stops it because it contains \n.
            final String commandText = getWhitespaceBetween(lastNode.stop, nextNode.start, commandsText);
            if (commandText.contains("\n")) {
                break;
            }

            ++c;
            lastNode = nextNode;
        }

        return c;
    }

    public List parseCommands(final ShellExecuteCommand intelliCommand) {
        return parseCommandList(intelliCommand, true);
    }

    /**
     * Builds one command per statement and numbers the commands from 1 in order of appearance.
     * Help/show/use groups swallow their same-line followers and empty statements are dropped;
     * both shrink actualCommands, which every command then receives as its total. For nodes use
     * and test on one line followed by db.x.find(), actualCommands goes from 3 to 2 and the
     * commands get indexes 1 and 2.
     */
    public List parseCommandList(final ShellExecuteCommand intelliCommand, final boolean evaluateCollectionNameTokens) {
        final List userCommands = new ArrayList<>();

        final List nodes = collectTopLevelStatements(intelliCommand.getCommandsText());
        final int commandTotal = nodes.size();
        int actualCommands = nodes.size();
        int i = 0;

        for (int j = 0; j < commandTotal; ++j) {
            final ItemContext node = (ItemContext) nodes.get(j);

            if (isHelpShowUseCommand(node)) {
                ++i;
                // Single-element array used as an out parameter: buildMultiLineCommand adds the
                // number of merged followers to it so that the loop can skip them.
                int[] commandsToSkip = {0};
                final IntelliShellCommand shellCommand = buildMultiLineCommand(node, j, nodes, commandsToSkip, intelliCommand, i);
                userCommands.add(shellCommand);
                actualCommands -= commandsToSkip[0];
                j += commandsToSkip[0];
            } else if (isFindCommand(node)) {
                ++i;
                final FindCommand shellCommand = createFindCommand(node, intelliCommand, i);
                userCommands.add(shellCommand);
            } else if (isAggregateCommand(node)) {
                ++i;
                final IntelliShellAggregateCommand shellCommand = createAggregateCommand(node, intelliCommand, i, evaluateCollectionNameTokens);
                userCommands.add(shellCommand);
            } else if (isEmptyStatement(node)) {
                // Empty statements get no command and no index, and are not counted in the total.
                --actualCommands;
            } else {
                ++i;
                final IntelliShellCommand shellCommand = createSimpleCommand(node, intelliCommand, i);
                userCommands.add(shellCommand);
            }
        }

        // The total is known only after the loop, so a second pass sets it on each command.
        final Iterator commandIterator = userCommands.iterator();

        while (commandIterator.hasNext()) {
            final IntelliShellCommand shellCommand = (IntelliShellCommand) commandIterator.next();
            shellCommand.setTotalCommands(actualCommands);
        }

        return userCommands;
    }

    /**
     * Checks whether the statement calls the given method on a collection of "db",
     * optionally followed by chained calls of the given possible methods.
     */
    public static boolean isCallOnDb(final String methodName, final Set possibleMethods, final ItemContext node) {
        ExprContext exn;
        ChainContext wrc;
        ArgumentList argumentList;
        boolean rv = false;
        // Requires the statement to be an expression with a chain whose argument list holds
        // exactly one WrappedRuleContext; anything else is not treated as a db call.
        if ((exn = node.getExprContext()) != null
                && (wrc = exn.getSubscript()) != null
                && (argumentList = wrc.getArgumentList()) != null
                && argumentList.getSubRules().size() == 1
                && argumentList.getSubRules().get(0) instanceof WrappedRuleContext) {
            WrappedRuleContext aec = (WrappedRuleContext) argumentList.getSubRules().get(0);
            MethodCallContext mde;

            // Walks the call chain from the outermost call inward. For
            // "db.users.find({}).limit(5)" with find as methodName, limit is accepted as a
            // possible method and the walk steps into its receiver; then find matches, and its
            // receiver's base identifier db makes the result true. "db.users.find().toArray()"
            // stops at toArray and gives false.
            while (aec.getFirstChild() instanceof MethodCallContext) {
                mde = (MethodCallContext) aec.getFirstChild();
                Logger.debug("aec: " + aec.getText());
                Logger.debug("mde: " + mde.getText());

                KeyNameContext mdc;
                TerminalNode mdn;
                if ((mdc = mde.getKeyName()) != null
                        && (mdn = mdc.getIdentifier()) != null) {
                    if (!methodName.equals(mdn.getText())) {
                        if (possibleMethods.contains(mdn.getText())) {
                            // The walk can step inward only when the receiver is again a
                            // WrappedRuleContext; otherwise the chain ends without a match.
                            if (mde.getFirstChild() instanceof WrappedRuleContext) {
                                aec = (WrappedRuleContext) mde.getFirstChild();
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    } else {
                        // At the wanted method, the receiver is either a MethodCallContext, as for
                        // db.users, or an IndexAccessContext, as for db['users']. Both are
                        // unwrapped one level to reach the base expression.
                        BaseContext bnc;
                        if (mde.getFirstChild() instanceof MethodCallContext) {
                            bnc = ((MethodCallContext) mde.getFirstChild()).getFirstChild();
                        } else if (mde.getFirstChild() instanceof IndexAccessContext) {
                            bnc = ((IndexAccessContext) mde.getFirstChild()).getFirstChild();
                        } else {
                            bnc = null;
                        }

                        if (bnc instanceof NameExpressionContext) {
                            TerminalNode eonn;
                            if ((eonn = ((NameExpressionContext) bnc).getIdentifier()) != null
                                    && "db".equals(eonn.getText())) {
                                rv = true;
                            }
                        }
                        // The walk ends at the first occurrence of the wanted method whether or
                        // not the base is db.
                        break;
                    }
                } else {
                    break;
                }
            }
        }

        return rv;
    }

    public CollectionMethodCall findCollectionCall(final String methodName, final ItemContext node, final String commandsText) {
        return extractCollectionCall(methodName, node, commandsText, true);
    }

    /**
     * Expects a node that isCallOnDb accepted, because it reads the expression, the chain and the
     * first argument without null checks. It records every call from the outermost inward,
     * inserting each one at the front so that methodCalls ends up in source order. It stops at the
     * call named methodName after taking the collection name from that call's receiver.
     */
    public CollectionMethodCall extractCollectionCall(final String methodName, final ItemContext node, final String commandsText, final boolean evaluateCollectionNameTokens) {
        String collectionName = null;
        final LinkedList methodCalls = new LinkedList<>();
        final ExprContext exn = node.getExprContext();
        ChainContext wrc = exn.getSubscript();
        WrappedRuleContext aec = (WrappedRuleContext) wrc.getArgumentList().getSubRule(0);
        MethodCallContext methodExpr;

        // Trace for "db.users.find({a:1}).limit(5)": limit(5) is recorded first, then find({a:1})
        // is put before it, and find's receiver db.users yields the collection name users, giving
        // [find, limit].
        while (aec.getFirstChild() instanceof MethodCallContext) {
            methodExpr = (MethodCallContext) aec.getFirstChild();
            final String currentMethod = methodExpr.getKeyName().getText();
            WrapperRuleContext wrappedContext = aec.getWrapper();
            // A call without a wrapper is neither recorded nor compared with methodName; the walk
            // just moves on to its receiver.
            if (wrappedContext != null) {
                final List<String> argumentTexts = new ArrayList<>();
                SubRuleListContext sell;
                if ((sell = wrappedContext.getInnerRule()) != null) {
                    // Each argument is cut from the original text by token offsets, so everything
                    // between its first and last token is kept as written.
                    argumentTexts.addAll((Collection) sell.getSubRules().stream().map(r -> getTextBetween(r.start, r.stop, commandsText)).collect(Collectors.toList()));
                }

                Logger.debug("'" + currentMethod + "' method argument texts: '" + argumentTexts + "'");

                final Object[] argumentValues;
                // Either all arguments are run in the shell as one batch, or each is parsed
                // locally as a JSON-like value, with anything unparseable becoming null.
                if (evaluateCollectionNameTokens) {
                    argumentValues = this.evaluateArguments(argumentTexts);
                } else {
                    argumentValues = argumentTexts.stream().map(this::evaluateValue).collect(Collectors.toList()).toArray();
                }

                Logger.debug("'" + currentMethod + "' method argument values: '" + Arrays.toString(argumentValues) + "'");
                methodCalls.addFirst(new ShellMethodCall(currentMethod, argumentValues));

                if (methodName.equals(currentMethod)) {
                    if (methodExpr.getFirstChild() instanceof MethodCallContext) {
                        TerminalNode Id;
                        final KeyNameContext mdn = ((MethodCallContext) methodExpr.getFirstChild()).getKeyName();
                        if (mdn != null
                                && (Id = mdn.getIdentifier()) != null) {
                            collectionName = Id.getText();
                        }
                    } else if (methodExpr.getFirstChild() instanceof IndexAccessContext) {
                        final ArgumentList ell;
                        if ((ell = ((IndexAccessContext) methodExpr.getFirstChild()).getArgumentList()) != null
                                && !ell.isEmpty()) {
                            final BaseContext indexExpr = ell.getSubRule(0);
                            String indexOrKey = indexExpr.getText();
                            Logger.debug("index argument text: '" + indexOrKey + '\'' + ", class: " + indexExpr.getClass());
                            // A literal index gives the name directly, after its text passes
                            // through TextUtils.unquote.
                            if (indexExpr instanceof LiteralExpressionContext) {
                                collectionName = TextUtils.unquote(indexOrKey);
                                Logger.debug("Literal expression, collection name: '" + collectionName + "'.");
                                break;
                            } else {
                                boolean deal;
                                deal = false;
                                boolean containsLiteralExpression;
                                // An index built from a list that contains a literal is wrapped in
                                // single quotes, with its inner quotes escaped. deal is set so
                                // that evaluateArgument returns the shell's printed text rather
                                // than a parsed value.
                                if (indexExpr instanceof ListRuleContext) {
                                    containsLiteralExpression = ((ListRuleContext) indexExpr).getSubRules().stream().anyMatch(ru -> ru instanceof LiteralExpressionContext);
                                    if (containsLiteralExpression) {
                                        indexOrKey = '\'' + indexOrKey.replace("'", "\\'") + '\'';
                                        deal = true;
                                        Logger.debug("Additive expression containing literal expression, argument text now: '" + indexOrKey + "'.");
                                    }
                                }

                                final Object index;
                                if (evaluateCollectionNameTokens) {
                                    index = this.evaluateArgument(indexOrKey, deal);
                                } else {
                                    index = this.evaluateValue(indexOrKey);
                                }

                                Logger.debug("index value: " + index);
                                // The evaluated index becomes the collection name through
                                // TextUtils.toStringOrNull.
                                collectionName = TextUtils.toStringOrNull(index);
                            }
                        }
                    }
                    // The walk stops at the wanted method, so the receiver before it, such as
                    // db.users, is never recorded as a call.
                    break;
                }
            }
            // Steps inward to the receiver of the current call; the loop ends once that receiver
            // is no longer a method call.
            aec = (WrappedRuleContext) methodExpr.getFirstChild();
        }

        return new CollectionMethodCall(collectionName, methodCalls);
    }

    /**
     * Parses text without the shell by wrapping it as the value of a result field, so "5" becomes
     * "{result:5}". Because a parse failure also returns null, a null result cannot be told apart
     * from the literal null.
     */
    public Object evaluateValue(final String document) {
        final String docText = "{result:" + document + '}';

        try {
            final BasicDBObject doc = this.jsonParser.parse2(docText);
            return doc.get("result");
        } catch (JsonParseException e) {
            Logger.debug(e, "Unable to parse '" + document + "'.");
            return null;
        }
    }

    public static boolean isHelpShowUseCommand(final ItemContext node) {
        return HELP_COMMANDS.contains(node.getText());
    }

    /**
     * Merges node with the following statements that start on the same line, found the same way
     * countSameLineFollowers finds them, and adds their number to commandsToSkip[0]. The command
     * is flagged if any merged statement contains an invalid call. Its text runs from the first
     * statement's start to the last merged statement's end, including everything in between.
     */
    public IntelliShellCommand buildMultiLineCommand(ItemContext node, int i, List nodes, int[] commandsToSkip,
                                                     ShellExecuteCommand executeCommand, int commandIndex) {
        boolean hasUnsafeCommands = this.parseTreeFilter.containsInvalidCall((ParseTree) node);

        ItemContext lastNode = node;
        ItemContext nextNode;
        for (int j = i + 1; j < nodes.size(); ++j) {
            nextNode = (ItemContext) nodes.get(j);

            String commandText = getWhitespaceBetween(lastNode.stop, nextNode.start, executeCommand.getCommandsText());
            if (commandText.contains("\n")) {
                break;
            }

            ++commandsToSkip[0];
            lastNode = nextNode;
            // Once the flag is set, the remaining nodes are not checked.
            if (!hasUnsafeCommands && this.parseTreeFilter.containsInvalidCall((ParseTree) nextNode)) {
                hasUnsafeCommands = true;
            }
        }

        final String commandText = getTextBetween(node.start, lastNode.stop, executeCommand.getCommandsText());

        return new IntelliShellCommand(commandText, executeCommand, commandIndex, hasUnsafeCommands);
    }

    public static boolean isFindCommand(final ItemContext node) {
        return isCallOnDb("find", FIND_OPTIONS, node);
    }

    public FindCommand createFindCommand(final ItemContext node, final ShellExecuteCommand intelliCommand, final int index) {
        final CollectionMethodCall collectionMethodCall = this.findCollectionCall("find", node, intelliCommand.getCommandsText());
        final String commandText = getTextBetween(node.start, node.stop, intelliCommand.getCommandsText());
        return new FindCommand(collectionMethodCall, commandText, intelliCommand, index);
    }

    public static boolean isAggregateCommand(final ItemContext node) {
        return isCallOnDb("aggregate", AGGREGATE_OPTIONS, node);
    }

    /**
     * Passes the caller's evaluateCollectionNameTokens through, whereas createFindCommand always
     * evaluates through the shell.
     */
    public IntelliShellAggregateCommand createAggregateCommand(final ItemContext node, final ShellExecuteCommand intelliCommand, final int index, final boolean evaluateCollectionNameTokens) {
        final CollectionMethodCall collectionMethodCall =
                this.extractCollectionCall("aggregate", node, intelliCommand.getCommandsText(), evaluateCollectionNameTokens);
        final String commandText = getTextBetween(node.start, node.stop, intelliCommand.getCommandsText());
        return new IntelliShellAggregateCommand(collectionMethodCall, commandText, intelliCommand, index);
    }

    /**
     * Statements that pass this test are dropped by parseCommandList and appended to the preceding
     * span by splitCommands.
     */
    public static boolean isEmptyStatement(final ItemContext node) {
        return node.getExprContext() != null && node.getExprContext().getLambda() != null;
    }

    public IntelliShellCommand createSimpleCommand(final ItemContext node, final ShellExecuteCommand intelliCommand, final int index) {
        final String commandText = getTextBetween(node.start, node.stop, intelliCommand.getCommandsText());
        final boolean hasUnsafeCommands = this.parseTreeFilter.containsInvalidCall((ParseTree) node);
        return new IntelliShellCommand(commandText, intelliCommand, index, hasUnsafeCommands);
    }

    /**
     * ANTLR token stop indexes are inclusive, hence the +1: for tokens covering offsets 0..1 and
     * 5..8, the result is characters 0 to 8. The offsets must refer to commandsText, which is why
     * callers pass the same text that was parsed.
     */
    public static String getTextBetween(final Token startToken, final Token endToken, final String commandsText) {
        return commandsText.substring(startToken.getStartIndex(), endToken.getStopIndex() + 1);
    }

    /**
     * Returns the text strictly between two tokens, which may be empty; a token ending at 3
     * followed by one starting at 6 gives characters 4 and 5.
     */
    public static String getWhitespaceBetween(final Token startToken, final Token endToken, final String commandsText) {
        return commandsText.substring(startToken.getStopIndex() + 1, endToken.getStartIndex());
    }

    /**
     * Evaluates a single text in the shell and returns its one result. With quoteResultAsString,
     * the printed output is returned as a string instead of a parsed value.
     */
    public Object evaluateArgument(final String argumentText, final boolean quoteResultAsString) {
        final Object[] results = this.evaluateArgumentTexts(Lists.newArrayList(argumentText), quoteResultAsString);
        return results != null && results.length != 0 ? results[0] : null;
    }

    public Object[] evaluateArguments(final List argumentTexts) {
        return this.evaluateArgumentTexts(argumentTexts, false);
    }

    /**
     * Sends every text to the shell as a separate evaluation and blocks until all result callbacks
     * have run. Because countDown happens before await returns, the callbacks' writes to results
     * are visible afterwards. An empty list returns an empty array straight away. With asLabel the
     * printed text is kept; otherwise it is parsed as a value.
     */
    public Object[] evaluateArgumentTexts(final List argumentTexts, final boolean asLabel) {
        final Object[] results = new Object[argumentTexts.size()];
        final CountDownLatch latch = new CountDownLatch(argumentTexts.size());

        for (int j = 0; j < results.length; ++j) {
            final int index = j;
            final String wrapped = JsStrings.wrapInEval((String) argumentTexts.get(j));
            Logger.debug("arg text " + j + ": " + wrapped);
            // The callback counts down even when parsing fails and its slot stays null; without
            // that, await would never return.
            final Function<ShellOutput, Void> onResult = (res) -> {
                final String outtext = res.getText();
                Object value = null;
                if (asLabel) {
                    value = TextUtils.stripTrailingNewline(TextUtils.normalizeNewlines(outtext));
                    Logger.debug("Return text selected, arg value: " + value);
                } else {
                    final String docText = "{result:" + outtext + '}';

                    try {
                        Logger.debug("Arg doc text: " + docText);
                        final BasicDBObject argdoc = ShellCommandParser.this.jsonParser.parse2(docText);
                        Object evalObject = argdoc.get("result");
                        // A plain BasicBSONObject result is rewrapped as a BasicDBObject so
                        // callers get the same document type that parse2 gives; subclasses are
                        // left unchanged.
                        if (evalObject != null && BasicBSONObject.class.equals(evalObject.getClass())) {
                            evalObject = new BasicDBObject((BasicBSONObject) evalObject);
                        }

                        value = evalObject;
                        Logger.debug("Arg value: " + value + (value == null ? "" : " " + value.getClass()));
                    } catch (JsonParseException e) {
                        Logger.debug(e, "Unable to parse arg " + index + " '" + outtext + "'.", new Object[0]);
                    }
                }

                results[index] = value;
                latch.countDown();
                return null;
            };
            this.executor.registerHandlerWithFlag(wrapped, onResult, false);
        }

        // If the thread is interrupted, the method returns early, with null in every slot still
        // unanswered, and restores the interrupt flag for the caller.
        try {
            latch.await();
        } catch (InterruptedException e) {
            Logger.debug(e, "Interrupted whilst waiting on arg evaluation to complete.");
            Thread.currentThread().interrupt();
        }

        return results;
    }
}
