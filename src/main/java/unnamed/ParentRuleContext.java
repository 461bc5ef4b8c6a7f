package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;

/**
 * Parse-tree node for a loop statement. The parser replaces it with one of its alternatives
 * (do-while, while, for, for-var, for-in, for-var-in), which take over its position and links.
 * Rule index 13.
 */
public class ParentRuleContext extends ParserRuleContext {
	public ParentRuleContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	public ParentRuleContext() { }
	@Override public int getRuleIndex() { return 13; }
}
