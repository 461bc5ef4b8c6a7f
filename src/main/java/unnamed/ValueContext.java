/*
 * Base node for value rule 37. Alternative subclasses start from the no-argument constructor and
 * take over a generic instance through copyFrom.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;

public class ValueContext extends ParserRuleContext {

  public ValueContext(ParserRuleContext parent, int invokingStateNumber) {
    super(parent, invokingStateNumber);
  }
  @Override public int getRuleIndex() { return 37; }

  public ValueContext() {}

  public void copyFrom(ValueContext ctx) {
    super.copyFrom(ctx);
  }
}
