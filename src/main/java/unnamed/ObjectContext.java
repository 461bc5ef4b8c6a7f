/*
 * Value alternative made by copying a ValueContext. getLeft and getElement return the first
 * LeftExprContext and ArgumentContext children, or null when absent, and only GrammarListener
 * instances receive its enter and exit callbacks.
 */
package unnamed;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public class ObjectContext extends ValueContext
{

  public LeftExprContext getLeft(){
    return getRuleContext(LeftExprContext.class,0);
  }

  public ArgumentContext getElement(){
    return getRuleContext(ArgumentContext.class,0);
  }

  public ObjectContext(ValueContext ctx) { copyFrom(ctx); }

  @Override
  public void enterRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterObjectContext(this);
  }
  @Override
  public void exitRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitObjectContext(this);
  }

}
