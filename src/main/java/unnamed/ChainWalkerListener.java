/*
 * Finds a collection method call such as db.coll.aggregate(...) or db['coll'].aggregate(...)
 * inside one statement chain and records it on the owning MethodChainListener. It acts only on the
 * first name expression the owner sees at chain depth 0, and only when that name is db. From there
 * it climbs the parent contexts. It resolves the collection name, checks that the next member is
 * the owner's method and that the chain above it is allowed, evaluates the call's arguments, then
 * follows allowed cursor methods upward. Each match adds a CollectionMethodCall to owner.calls and
 * the statement's character span to the owner's range set.
 */
package unnamed;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Range;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.ParserRuleContext;
import org.pmw.tinylog.Logger;

class ChainWalkerListener extends NoOpGrammarListener
{
    final MethodChainListener owner;

    ChainWalkerListener(MethodChainListener owner)
    {
        this.owner = owner;
    }

    // db.collection.find().skip().sort())

    @Override
    public void enterNameExpressionContext(NameExpressionContext ei)
    {
        // first identifier in expression
        boolean depthZeroFlag = false;
        // seenIdentifier lives on the owner and is reset for each chain, so only the first name
        // expression walked in a chain sets firstIdentifierFlag. Later names, such as the
        // collection or method keys, are skipped.
        boolean firstIdentifierFlag = false;

        if (!owner.seenIdentifier)
        {
            firstIdentifierFlag = true;
            owner.seenIdentifier = true;
        }
        // owner.depth starts at -1 and rises on each entered chain, so 0 means a chain that is not
        // nested in another chain.
        if (owner.depth == 0 && firstIdentifierFlag)
        {
            depthZeroFlag = true;
        }

        // Trace output to standard out; a leading "* " marks the one name expression that gets
        // processed.
        System.out.println((depthZeroFlag ? "* " : "")
                + "idExp"
                + ": " + ei.getIdentifier()
                + ", " + ei.getText()
                + ", " + ei.getClass());

        if (!depthZeroFlag)
        {
            // not the root statement or not the first identifier, so ignore.
            return;
        }

        // Only a statement rooted at db is treated as a collection call; any other first name
        // leaves owner.calls untouched.
        if ("db".equals(ei.getText()))
        {
            String collectionName = null;
            ParserRuleContext ctx = ei.getParent();
            MethodCallContext outerMost = null;
            // Two shapes are accepted. With bracket indexing, the collection name is the evaluated
            // first index argument; with member access, it is the key text. outerMost is set only
            // when the very next member is owner.methodName.
            if (ctx instanceof IndexAccessContext)
            {
                // find collection name
                IndexAccessContext indexAccessContext
                        = (IndexAccessContext) ctx;
                ArgumentList subRuleListContext
                        = indexAccessContext.getArgumentList();
                if (!subRuleListContext.getSubRules().isEmpty())
                {
                    String indexRuleText = subRuleListContext
                            .getSubRule(0)
                            .getText();
                    Logger.debug("index arg text: '" + indexRuleText + "'");

                    // evaluate collection name expression
                    final Object indexRuleValue = owner
                            .evaluateArg(indexRuleText);

                    Logger.debug("index value: " + indexRuleValue);

                    // convert evaluated object to string
                    collectionName = TextUtils.toStringOrNull(indexRuleValue);

                    System.out.println(indexAccessContext.getText()
                            + ", collection: "
                            + collectionName);

                    // A null or empty evaluated name stops here, so outerMost stays null and
                    // nothing is recorded.
                    if (!Strings.nullToEmpty(collectionName).isEmpty())
                    {
                        ParserRuleContext parent = indexAccessContext
                                .getParent();
                        if (parent instanceof MethodCallContext)
                        {
                            MethodCallContext
                                    mc = (MethodCallContext) parent;
                            KeyNameContext keyName = mc.getKeyName();
                            if (keyName != null && owner.methodName
                                    .equals(keyName.getText()))
                            {
                                outerMost = mc;
                            }
                        }
                    }
                }
            }
            else if (ctx instanceof MethodCallContext)
            {
                MethodCallContext mc = (MethodCallContext) ctx;
                KeyNameContext keyName = mc.getKeyName();
                if (keyName != null)
                {
                    collectionName = keyName.getText();

                    System.out.println(
                            mc.getText()
                                    + ", collection: "
                                    + collectionName);

                    // check whether next parent is the expected collection method
                    ParserRuleContext parent = mc.getParent();
                    // For db.coll.aggregate, mc is the .coll access and its parent must be the
                    // .aggregate access. For an aggregate owner, db.coll.find leaves outerMost
                    // null.
                    if (parent instanceof MethodCallContext)
                    {
                        MethodCallContext
                                mc2 = (MethodCallContext) parent;
                        KeyNameContext keyName2 = mc2.getKeyName();
                        if (keyName2 != null && owner.methodName
                                .equals(keyName2.getText()))
                        {
                            outerMost = mc2;
                        }
                    }
                }
            }

            // isMethodChain rejects the match if anything above the method, up to an enclosing
            // argument list, is a member access not in owner.optionNames or some other kind of
            // context.
            if (outerMost != null && owner.isMethodChain(outerMost))
            {
                // check arguments of the collection method
                // otherwise invalid
                final ParserRuleContext parent
                        = outerMost.getParent();
                // The method's parent must be a wrapped rule that has a wrapper, which carries the
                // call's argument list; otherwise nothing is recorded.
                if (parent instanceof WrappedRuleContext)
                {
                    final WrappedRuleContext wctx
                            = (WrappedRuleContext) parent;
                    final WrapperRuleContext wrapper
                            = wctx.getWrapper();
                    if (wrapper != null)
                    {
                        // Each argument's source text is cut from the input between its start and
                        // stop tokens. A call with no arguments leaves the list empty, and
                        // evaluateArgs then gets no texts.
                        List<String> args = new ArrayList<>();
                        final SubRuleListContext subRuleListCtx
                                = wrapper.getInnerRule();
                        if (subRuleListCtx != null)
                        {
                            args.addAll(subRuleListCtx
                                                .getSubRules()
                                                .stream()
                                                .map(x -> ArgumentEvaluator.getTextBetween(
                                                        x.start,
                                                        x.stop,
                                                        owner.getName()))
                                                .collect(Collectors.toList()));
                        }

                        Logger.debug(
                                "'" + owner.methodName + "' method arg texts: '" + args + "'");

                        final Object[] evalArgs
                                = owner.evaluateArgs(args);

                        Logger.debug(
                                "'" + owner.methodName + "' method eval'd args: '"
                                        + Arrays.toString(evalArgs) + "'");

                        // The chain starts with the collection method itself; allowed cursor
                        // methods found above it are appended in the order they follow it in the
                        // text.
                        List<ShellMethodCall> calls
                                = Lists.newArrayList(
                                new ShellMethodCall(
                                        owner.methodName,
                                        evalArgs));

                        // initialize range here
                        // at this stage valid databaseCall is found but may be decorated with cursor methods
                        int start = wctx.getStart()
                                .getStartIndex();
                        // start and stop are the character offsets of the first and last token of
                        // the wrapped call and form a closed range. For db.c.aggregate([])
                        // starting at offset 0 and covering the whole text, the range is 0..17.
                        int stop = wctx.getStop()
                                .getStopIndex();

                        Logger.debug(
                                "For stmt '" + wctx.getText() + "', set text region '"
                                        + ArgumentEvaluator.getTextBetween(
                                        wctx.getStart(),
                                        wctx.getStop(),
                                        owner.getName())
                                        + "' - " + start + ".." + stop + ".");

                        // Climbs while the parent is a member access named in owner.optionNames;
                        // the first other context or unlisted name ends the chain. A listed member
                        // whose parent is not a wrapped rule with a wrapper adds no call and
                        // leaves the range as it is.
                        ParserRuleContext nextParent = wctx.getParent();
                        while (true)
                        {
                            if (!(nextParent instanceof MethodCallContext))
                            {
                                break;
                            }
                            final MethodCallContext nextMethodCall
                                    = (MethodCallContext) nextParent;
                            final String optionName
                                    = nextMethodCall.getKeyName().getText();
                            if (!owner.optionNames.contains(optionName))
                            {
                                break;
                            }

                            nextParent = nextMethodCall.getParent();
                            if (nextParent instanceof WrappedRuleContext)
                            {
                                final WrappedRuleContext nwctx
                                        = (WrappedRuleContext) nextParent;
                                final WrapperRuleContext wrapper2
                                        = nwctx.getWrapper();
                                if (wrapper2 != null)
                                {
                                    List<String> parameters = new ArrayList<>();
                                    final SubRuleListContext subCtx
                                            = wrapper2.getInnerRule();
                                    if (subCtx != null)
                                    {
                                        parameters.addAll(
                                                subCtx.getSubRules()
                                                        .stream()
                                                        .map(
                                                                x -> ArgumentEvaluator.getTextBetween(
                                                                        x.start,
                                                                        x.stop,
                                                                        owner.getName()))
                                                        .collect(Collectors.toList()));
                                    }

                                    Logger.debug(
                                            "Cursor '" + optionName + "' method arg texts: '" + parameters + "'");

                                    final Object[] evalArgsCursorMethod
                                            = owner.evaluateArgs(parameters);

                                    Logger.debug(
                                            "Cursor '" + optionName + "' method eval'd args: '"
                                                    + Arrays.toString(evalArgsCursorMethod) + "'");

                                    // Each cursor call carries its own evaluated arguments, just
                                    // like the collection method.
                                    calls.add(
                                            new ShellMethodCall(
                                                    optionName,
                                                    evalArgsCursorMethod));

                                    // find the outermost range
                                    start = nwctx.getStart().getStartIndex();
                                    // The range widens to the outermost accepted call; appending
                                    // .pretty() to the 0..17 example moves stop to 26.
                                    stop = nwctx.getStop().getStopIndex();

                                    Logger.debug(
                                            "For stmt '" + nwctx.getText() + "', set text region '"
                                                    + ArgumentEvaluator.getTextBetween(
                                                    nwctx.getStart(),
                                                    nwctx.getStop(),
                                                    owner.getName())
                                                    + "' - " + start + ".." + stop + ".");

                                    nextParent = nwctx.getParent();
                                }
                            }
                        }

                        // The collection name comes from whichever of the two shapes matched;
                        // owner.calls gets one entry per recognised statement.
                        owner.calls.add(new CollectionMethodCall(collectionName, calls));
                        // The recorded range spans the whole accepted chain, from the start of the
                        // collection call's wrapped rule to the end of the last cursor call.
                        owner.getRangeSetBuilder().add(Range.closed(start, stop));

                        Logger.debug("Added range " + Range.closed(start, stop));
                    }
                }
            }

        }

    }
}
