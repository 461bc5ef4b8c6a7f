/*
 * Parse node for rule 46 with no child rules of its own, only three token accessors. Enter and
 * exit notifications go to GrammarListener and are skipped for any other listener.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

public class KeywordContext extends ParserRuleContext {

  public KeywordContext(ParserRuleContext parent, int invokingStateNumber) {
    super(parent, invokingStateNumber);
  }

  @Override public int getRuleIndex() { return 46; }

  @Override
  public void enterRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterKeywordContext(this);
  }
  @Override
  public void exitRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitKeywordContext(this);
  }

  /**
   * Token types 53, 54 and 55 each select the first child token of that type, and a missing token
   * gives null.
   */
  public TerminalNode getOpenToken() {return getToken(53, 0);}
  public TerminalNode getCloseToken() {return getToken(54, 0);}
  public TerminalNode getSeparatorToken() {return getToken(55, 0);}

}
