/*
 * Expression alternative built from a generic BaseContext through copyFromContext. arrayBody
 * returns the first ArrayBodyContext child or null, and only GrammarListener instances receive its
 * enter and exit events.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public class ArrayExprContext extends BaseContext
{
  public ArrayBodyContext arrayBody() {
    return getRuleContext(ArrayBodyContext.class,0);
  }

  public ArrayExprContext(BaseContext ctx) { copyFromContext(ctx); }

  @Override
  public void enterRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterArrayExprContext(this);
  }
  @Override
  public void exitRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitArrayExprContext(this);
  }

}
