/*
 * Parse-tree node that reports a fixed rule index; copyFromContext copies another node's parse
 * state through ParserRuleContext.copyFrom.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;

public class BaseContext extends ParserRuleContext {
	@Override public int getRuleIndex() { return 43; }
	public BaseContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	public BaseContext() { }
	public void copyFromContext(BaseContext ctx) {
		super.copyFrom(ctx);
	}
}
