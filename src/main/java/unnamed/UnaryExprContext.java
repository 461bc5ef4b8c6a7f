/*
 * Expression alternative created through copyFromContext. getOperand gives its first BaseContext
 * child, or null when there is none, and enter and exit events go only to GrammarListener
 * instances.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public class UnaryExprContext extends BaseContext
{

  public BaseContext getOperand(){
    return getRuleContext(BaseContext.class,0);
  }

  public UnaryExprContext(BaseContext ctx) { copyFromContext(ctx); }

  @Override
  public void enterRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterUnaryExprContext(this);
  }
  @Override
  public void exitRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitUnaryExprContext(this);
  }

}
