/*
 * Top-level parse node with rule index 0, pairing an ItemListContext body with the end-of-input
 * token. enterRule and exitRule call GrammarListener's root callbacks and ignore other listeners.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.Token;
import org.antlr.v4.runtime.tree.ParseTreeListener;
import org.antlr.v4.runtime.tree.TerminalNode;

public class RootContext extends ParserRuleContext {

  public TerminalNode EOF() {
    // Token.EOF is ANTLR's end-of-input token type, so this returns the terminal node for the end
    // of input, or null if the tree has none.
    return getToken(Token.EOF, 0);
  }

  public ItemListContext bodyRule() {
    return getRuleContext(ItemListContext.class,0);
  }

  public RootContext(ParserRuleContext parent, int invokingStateNumber) {
    super(parent, invokingStateNumber);
  }
  @Override public int getRuleIndex() { return 0; }

  @Override
  public void enterRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterRootContext(this);
  }
  @Override
  public void exitRule(ParseTreeListener listener) {
    if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitRootContext(this);
  }

}
