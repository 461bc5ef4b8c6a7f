/*
 * Walks a parsed shell command tree and reports whether it holds a call that may affect the
 * current connection. The calls it looks for are the free calls connect and Mongo, any setReadPref
 * method call, sh._adminCommand, and a fixed set of methods called on db. The listener callbacks
 * only raise a flag. containsInvalidCall resets that flag before each walk, so one instance can
 * check several trees in turn.
 */
package unnamed;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.pmw.tinylog.Logger;

public class UnsafeCommandDetector extends NoOpGrammarListener {

    private static final Set invalidatingFreeCalls = ImmutableSet.of(
            "connect", "Mongo");

    private static final Set invalidatingDbMethods = ImmutableSet.of(
            "auth",
            "changeUserPassword",
            "eval",
            "logout",
            "runCommand",
            "updateUser");

    private boolean foundInvalidCall;

    public boolean containsInvalidCall(ParseTree dt){
        foundInvalidCall = false;
        ParseTreeWalker.DEFAULT.walk(this, dt);
        return foundInvalidCall;
    }

    @Override
    public void enterWrappedRuleContext(WrappedRuleContext dt) {
        // Matches only when the wrapped expression starts with a bare name, such as connect(...)
        // or Mongo(...), compared by exact text.
        if(dt.getFirstChild() instanceof NameExpressionContext){
            NameExpressionContext ei = (NameExpressionContext) dt.getFirstChild();
            if(invalidatingFreeCalls.contains(ei.getText())){
                Logger.debug("'" + dt.getFirstChild().getText() + "' is an invalidating free call.");
                foundInvalidCall = true;
            }
        }
    }

    @Override
    public void enterMethodCallContext(MethodCallContext ev) {
        if(ev.getKeyName() != null){
            String calledMethodName = ev.getKeyName().getText();
            // setReadPref is flagged whatever it is called on.
            if("setReadPref".equals(calledMethodName)){
                Logger.debug("'" + ev.getText() + "' is a potentially invalidating call to setReadPref.");
                foundInvalidCall = true;
            }
            else if(ev.getFirstChild() instanceof NameExpressionContext){
                String channelVarName = ((NameExpressionContext)ev.getFirstChild()).getText();
                if("sh".equals(channelVarName) && "_adminCommand".equals(calledMethodName)){
                    Logger.debug("'" + ev.getText() + "' is a potentially invalidating call to sh._adminCommand.");
                    foundInvalidCall = true;
                }
                else if("db".equals(channelVarName) && invalidatingDbMethods.contains(calledMethodName)){
                    Logger.debug("'" + ev.getText() + "' is a potentially invalidating db method call.");
                    foundInvalidCall = true;
                }
            }
        }
    }
}
