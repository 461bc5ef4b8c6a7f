/*
 * Parse-tree node for an expression rule with many possible child kinds. Each getter returns the
 * first child of its declared type, or null, so a caller learns which alternative was parsed by
 * checking which getter returns non-null. GrammarListener instances are told on entry and exit.
 */
package unnamed;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ParseTreeListener;

public class ExprContext extends ParserRuleContext {
	/**
	 * Go by the return types, which differ from the getter names: getPrimary yields a
	 * NumberContext, getCall a StringLiteralContext, getLambda an AssignmentContext, and so on for
	 * the rest.
	 */
	public NumberContext getPrimary() {
		return getRuleContext(NumberContext.class,0);
	}
	public StringLiteralContext getCall() {
		return getRuleContext(StringLiteralContext.class,0);
	}
	public AssignmentContext getLambda() {
		return getRuleContext(AssignmentContext.class,0);
	}
	public ChainContext getSubscript() {
		return getRuleContext(ChainContext.class,0);
	}
	public ObjectKeyContext getMember() {
		return getRuleContext(ObjectKeyContext.class,0);
	}
	public ParentRuleContext getUnary() {
		return getRuleContext(ParentRuleContext.class,0);
	}
	public IntegerContext getCast() {
		return getRuleContext(IntegerContext.class,0);
	}
	public FloatContext getCompare() {
		return getRuleContext(FloatContext.class,0);
	}
	public ClauseContext getClause() {
		return getRuleContext(ClauseContext.class,0);
	}
	public TermRuleContext getCondition() {
		return getRuleContext(TermRuleContext.class,0);
	}
	public StatementContext getTuple() {
		return getRuleContext(StatementContext.class,0);
	}
	public TermContext getNew() {
		return getRuleContext(TermContext.class,0);
	}
	public ConditionalContext getSlice() {
		return getRuleContext(ConditionalContext.class,0);
	}
	public AssignmentOpContext getDotted() {
		return getRuleContext(AssignmentOpContext.class,0);
	}
	public LambdaContext getParen() {
		return getRuleContext(LambdaContext.class,0);
	}
	public ExprContext(ParserRuleContext parent, int invokingState) {
		super(parent, invokingState);
	}
	@Override public int getRuleIndex() { return 3; }
	@Override
	public void enterRule(ParseTreeListener listener) {
		// The instanceof check limits callbacks to GrammarListener; other listeners walk past this
		// node.
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).enterExprContext(this);
	}
	@Override
	public void exitRule(ParseTreeListener listener) {
		if ( listener instanceof GrammarListener ) ((GrammarListener)listener).exitExprContext(this);
	}
}
