/*
 * Base for listeners that collect calls of one named collection method, such as aggregate,
 * together with the cursor methods allowed to follow it. On each entered chain it raises depth,
 * resets seenIdentifier and walks that chain's subtree with a ChainWalkerListener, which reads
 * these fields and adds to calls. isMethodChain is the check that walker applies to the chain
 * above the method.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

public abstract class MethodChainListener extends ArgumentEvaluator
{
    public MethodChainListener(String methodName, 
            Set<String> allowedSubCommands,
            String command, Database parser,
            ShellConnection ci)
    {
        super(command, parser, ci);
        this.methodName = methodName;
        this.optionNames = allowedSubCommands;
    }

    final String methodName;
    final Set<String> optionNames;

    boolean seenIdentifier;
    /**
     * Starts at -1, so the first entered chain is depth 0, the only depth at which
     * ChainWalkerListener records calls.
     */
    int depth = -1;
    final List<CollectionMethodCall> calls = new ArrayList<>();

    @Override
    public void enterChainContext(ChainContext ew)
    {
        depth++;
        seenIdentifier = false;
        System.out.println(
                "expStmt"
                        + ": " + ew.getText()
                        + ", " + ew.getClass());
        ParseTreeWalker walker = ParseTreeWalker.DEFAULT;
        walker.walk(
                new ChainWalkerListener(this),
                ew);
    }

    public boolean isMethodChain(MethodCallContext ev)
    {
        boolean valid = true;

        // db.collection.find().skip().sort())
        // one method call on Collection
        // n method calls on Cursor
        ParseTree currCtx = ev.getParent();
        // Walks up from the method's parent until it reaches an enclosing ArgumentList or the tree
        // root. Wrapped rules are passed over and listed member accesses are allowed; any other
        // context makes the result false.
        while (currCtx != null && !(currCtx instanceof ArgumentList))
        {
            if (currCtx instanceof MethodCallContext)
            {
                // check valid cursor method
                final MethodCallContext methodCallContext = (MethodCallContext) currCtx;
                final KeyNameContext keyName = methodCallContext.getKeyName();
                final String methodName = keyName.getText();
                if (optionNames.contains(methodName))
                {
                    currCtx = currCtx.getParent();
                }
                else
                {
                    valid = false;
                    break;
                }
            }
            else if (currCtx instanceof WrappedRuleContext)
            {
                currCtx = currCtx.getParent();
            }
            else
            {
                valid = false;
                break;
            }
        }

        return valid;
    }


    @Override
    public void exitChainContext(ChainContext ew)
    {
        depth--;
        System.out.println();
    }

    /**
     * Returns the live list, so later walks keep adding to what callers hold.
     */
    public List<CollectionMethodCall> getCalls()
    {
        return calls;
    }
}
