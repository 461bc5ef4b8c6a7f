/*
 * Value alternative built by copying a generic ValueContext. Its accessors return the first
 * LiteralContext, CommaContext and ArgumentContext children, each null when absent, and enter and
 * exit events reach GrammarListener instances only.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public class ArrayContext extends ValueContext
{
  public LiteralContext getKey(){
    return getRuleContext(LiteralContext.class,0);
  }

  public CommaContext getComma(){
    return getRuleContext(CommaContext.class,0);
  }

  public ArgumentContext getElement(){
    return getRuleContext(ArgumentContext.class,0);
  }

  public ArrayContext(ValueContext ctx) { copyFrom(ctx); }

  @Override
  public void enterRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterArrayContext(this);
  }
  @Override
  public void exitRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitArrayContext(this);
  }

}
