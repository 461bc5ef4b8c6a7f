/*
 * Expression alternative holding several BaseContext operands. getOperands returns all of them in
 * tree order as a raw List, and getOperand(i) returns the i-th one, or null when i is past the
 * end. It is built through copyFromContext and notifies GrammarListener only.
 */
package unnamed;

import java.util.List;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public class OperandListContext extends BaseContext
{

  public List getOperands()
  {
    return getRuleContexts(BaseContext.class);
  }

  public BaseContext getOperand(int i)
  {
    return getRuleContext(BaseContext.class, i);
  }

  public OperandListContext(BaseContext ctx)
  {
    copyFromContext(ctx);
  }

  @Override
  public void enterRule(ParseTreeListener listener)
  {
    if (listener instanceof GrammarListener) ((GrammarListener) listener).enterOperandListContext(this);
  }

  @Override
  public void exitRule(ParseTreeListener listener)
  {
    if (listener instanceof GrammarListener) ((GrammarListener) listener).exitOperandListContext(this);
  }


}
