/*
 * Parse node for rule 35. Its valueList accessor returns the first ValueListContext child, or null
 * when there is none. enterRule and exitRule call the matching GrammarListener methods and do
 * nothing for other listeners.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public class ArrayBodyContext extends ParserRuleContext {

  public ValueListContext valueList() {
    return getRuleContext(ValueListContext.class,0);
  }

  public ArrayBodyContext(ParserRuleContext parent, int invokingStateNumber) {
    super(parent, invokingStateNumber);
  }
  @Override public int getRuleIndex() { return 35; }

  @Override
  public void enterRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterArrayBodyContext(this);
  }
  @Override
  public void exitRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitArrayBodyContext(this);
  }
}
