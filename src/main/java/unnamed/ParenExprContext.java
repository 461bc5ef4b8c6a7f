/*
 * Expression alternative whose getInner returns the first ArgumentList child, or null. It is built
 * through copyFromContext and signals enter and exit only to GrammarListener instances.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public class ParenExprContext extends BaseContext
{

  public ArgumentList getInner(){
    return getRuleContext(ArgumentList.class,0);
  }

  public ParenExprContext(BaseContext ctx) { copyFromContext(ctx); }

  @Override
  public void enterRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterParenExprContext(this);
  }
  @Override
  public void exitRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitParenExprContext(this);
  }

}
